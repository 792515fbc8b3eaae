/*
 * Builds a FilterEngine from the application's IAresEngineFactor and keeps it alongside that
 * factory's DAO, both exposed through getters. It also creates IPhoneDeviceController instances.
 * initialize depends on a static, process-wide check that the phone and messaging system packages
 * are installed; the check runs once and its result is cached.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tmsecure.dao.AbstractAresEngineDao;
import com.tencent.tmsecure.service.IAresEngine;
import com.tencent.tmsecure.service.IAresEngineFactor;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IPhoneDeviceController;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.manager.BaseManager;

public final class PhoneDeviceManager implements ManagerComponent {
    /**
     * True when assertions are off for this class; the check in initialize is then skipped
     * entirely.
     */
    private static boolean assertionsDisabled = !PhoneDeviceManager.class.desiredAssertionStatus();
    /**
     * -1 until the first check, then 0 or 1; never reset, so a package installed later is not
     * noticed in this process.
     */
    private static int cachedCheckResult = -1;
    private IAresEngine aresEngine;
    private AbstractAresEngineDao aresEngineDao;

    public PhoneDeviceManager() {
    }

    public static IPhoneDeviceController createDeviceController(Context context) {
        // Passes the application Context, so the controller does not hold the Context given by the
        // caller.
        return new PhoneDeviceControllerImpl(context.getApplicationContext());
    }

    public static boolean hasPhoneAndMmsPackages() {
        boolean installed = false;
        if(cachedCheckResult < 0) {
            PackageManager packagemanager = TMSApplication.getApplicaionContext().getPackageManager();
            try
            {
                // Either lookup failing throws NameNotFoundException, leaving installed false and
                // the cache set to 1.
                packagemanager.getPackageInfo("com.android.phone", 0);
                packagemanager.getPackageInfo("com.android.mms", 0);
                installed = true;
            }
            catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
            {
                namenotfoundexception.printStackTrace();
            }
            // 0 means both packages are installed
            cachedCheckResult = installed ? 0 : 1;
        }
        return cachedCheckResult == 0;
    }

    @Override
    public final int getManagerType() {
        return BaseManager.TYPE_FOREVER;
    }

    @Override
    public final void initialize(IManagerFactor imanagerfactor, Context context) {
        IAresEngineFactor iaresenginefactor = TMSApplication.getAresEngineFactor();
        // With assertions enabled, a null factory or a missing package throws AssertionError
        // instead of creating the engine.
        if(assertionsDisabled || iaresenginefactor != null && hasPhoneAndMmsPackages()) {
            // getAresEngine and getAresEngineDao return null until this has run.
            aresEngine = new FilterEngine(iaresenginefactor, context, iaresenginefactor.getRegisterMode());
            aresEngineDao = TMSApplication.getAresEngineFactor().getAresEnginDao();
            return;
        } else {
            throw new AssertionError();
        }
    }

    public final IAresEngine getAresEngine() {
        return aresEngine;
    }

    public final AbstractAresEngineDao getAresEngineDao() {
        return aresEngineDao;
    }
}
