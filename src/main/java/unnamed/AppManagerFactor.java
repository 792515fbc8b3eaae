/*
 * Supplies what the manager framework asks for through IManagerFactor: the host_url environment
 * entry, SecureService as the service class, and data-access objects. The network and virus-info
 * DAOs are built fresh on each call, all sharing the Context given at construction.
 */
package unnamed;

import android.content.Context;

import com.tencent.qqpadsecure.service.SecureService;
import com.tencent.tmsecure.dao.IIpCallDao;
import com.tencent.tmsecure.dao.INetworkDao;
import com.tencent.tmsecure.dao.IVirusInfoDao;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.TMSService;

import java.util.Map;

public final class AppManagerFactor implements IManagerFactor {
    private Context context = null;

    public AppManagerFactor(Context context) {
        this.context = context;
    }

    @Override // com.tencent.tmsecure.service.IManagerFactor
    public final void configEnvironment(Map<String, String> environment) {
        // A host_url system property, when set, replaces the default value; the caller's map is
        // changed in place.
        environment.put("host_url", System.getProperty("host_url", "http://host.example"));
    }

    @Override // com.tencent.tmsecure.service.IManagerFactor
    public final IIpCallDao getIpCallDao() {
        return null;
    }

    @Override // com.tencent.tmsecure.service.IManagerFactor
    public final INetworkDao getNetworkDao() {
        // A new NetworkDaoImpl on every call; nothing is cached between calls.
        return new NetworkDaoImpl(this.context);
    }

    @Override // com.tencent.tmsecure.service.IManagerFactor
    public final Class<? extends TMSService> getServiceClass() {
        return SecureService.class;
    }

    @Override // com.tencent.tmsecure.service.IManagerFactor
    public final IVirusInfoDao getVirusInfoDao() {
        // Like getNetworkDao, this creates a new instance each time with the stored Context.
        return new VirusInfoDaoImpl(this.context);
    }
}
