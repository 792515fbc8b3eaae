/*
 * Keeps IP-dialing settings in an IIpCallDao and uses an IPDialer to rewrite phone numbers with an
 * IP-call prefix. It also places calls through the system telephony binder. initialize must run
 * first, because it sets the DAO and dialer that every other method uses. It also loads the dialer
 * config from an asset copied into app files, and remaps the stored prefix when the carrier code
 * has changed. Most setters and getters pass straight through to the DAO, so settings persist
 * there, and convertToIpNumber reads them back into the dialer's config on each call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tccdb.IPConfigSet;
import com.tencent.tccdb.IPDialer;
import com.tencent.tmsecure.dao.IIpCallDao;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.manager.BaseManager;
import com.tencent.tmsecure.service.manager.LocationManager;
import com.tencent.tmsecure.service.manager.ManagerCreator;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class IpCallManager implements ManagerComponent {
    private IManagerFactor factory;
    private IIpCallDao ipCallDao;
    private IPDialer dialer;
    private TelephonyCaller helper;

    public IpCallManager() {
    }

    @Override
    public final int getManagerType() {
        return BaseManager.TYPE_AUTO;
    }

    public final void setIpCallMode(int mode) {
        ipCallDao.setIpCallMode(mode);
    }

    @Override
    public final void initialize(IManagerFactor imanagerfactor, Context context) {
        factory = imanagerfactor;
        ipCallDao = factory.getIpCallDao();
        // The returned manager is not kept.
        ManagerCreator.getInstance().getManager(LocationManager.class);
        helper = new TelephonyCaller();
        dialer = new IPDialer(context);
        // The dialer is initialised from the path of ipconfig.dat copied out of assets, with the
        // operator type shifted down by one.
        String ipconfig = AssetFileHelper.copyAssetToFiles(context, "ipconfig.dat", null);
        dialer.initIPDialer(ipconfig, DeviceInfoHelper.getOperatorType(context) - 1);
        int mno = DeviceInfoHelper.getOperatorType(context);
        // When the carrier code differs from the one last stored, a prefix from the old carrier's
        // pair is replaced by the first prefix of the new carrier's pair; a prefix matching
        // neither is left as is. The stored carrier code is not updated here; setLastMNOCode does
        // that.
        if(ipCallDao.getLastMNOCode() != mno) {
            String ipNumber = ipCallDao.getIpNumber();
            String oldPair[] = PhoneNumberHelper.getPrefixPair(ipCallDao.getLastMNOCode());
            if(ipNumber.equals(oldPair[0]) || ipNumber.equals(oldPair[1])) {
                String newPair[] = PhoneNumberHelper.getPrefixPair(mno);
                ipCallDao.setIpNumber(newPair[0]);
            }
        }
    }

    public final void setIpNumber(String ipNumber) {
        ipCallDao.setIpNumber(ipNumber);
    }

    /**
     * Does nothing for a null number. A missing phone service raises SecurityException, which is
     * not caught here and reaches the caller; only RemoteException is logged.
     */
    public final void placeCall(String number, BroadcastReceiver broadcastreceiver) {
        if(number != null)
        {
            // Clears the ordered broadcast's result data, so receivers after this one see null
            // instead of the number.
            if(broadcastreceiver != null)
                broadcastreceiver.setResultData(null);
            try
            {
                // Sends transaction 2 with the number to the ITelephony binder of the "phone" service
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.internal.telephony.ITelephony");
                    data.writeString(number);
                    IBinder binder = ServiceManagerHelper.getService("phone");
                    if(binder == null)
                        throw new SecurityException();
                    binder.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including when the transaction or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
            catch(RemoteException remoteexception)
            {
                Log.e("IpCallManager", "", remoteexception);
            }
        }
    }

    public final void setNumberOutOfUseIpCall(List<?> list) {
        ipCallDao.setNumberOutOfUseIpCall(list);
    }

    public final void setMyNumberLocation(String myNumberLocation[]) {
        ipCallDao.setMyNumberLocation(myNumberLocation);
    }

    public final int getIpCallMode() {
        return ipCallDao.getIpCallMode();
    }

    public final void setLastMNOCode(int lastMNOCode) {
        ipCallDao.setLastMNOCode(lastMNOCode);
    }

    public final void setSelfDefineIpNumber(String selfDefIpNumber) {
        ipCallDao.setSelfDefineIpNumber(selfDefIpNumber);
    }

    public final void setAreaOutOfUseIpCall(String areaOutOfUseIpCall[]) {
        ipCallDao.setAreaOutOfUseIpCall(areaOutOfUseIpCall);
    }

    public final String getIpNumber() {
        return ipCallDao.getIpNumber();
    }

    /**
     * Returns null unless the dialer has a config, accepts the refreshed one (setConfig returns 0)
     * and reports success (changeToIPNum returns 1).
     */
    public final String convertToIpNumber(String number) {
        String ipNumber = null;
        IPConfigSet ipconfigset = dialer.getConfig();
        if(ipconfigset != null) {
            // The config is rebuilt from the DAO on every call, so values changed through the
            // setters take effect at the next conversion.
            ipconfigset.iUseIPnumStyle = ipCallDao.getIpCallMode();
            ipconfigset.iIPnum = ipCallDao.getIpNumber();
            // Joins the first two location parts with a space and trims, so {"A", ""} becomes "A"
            // and {"A", "B"} becomes "A B"; the array needs at least two elements.
            ipconfigset.iMyNumLocation = (ipCallDao.getMyNumberLocation()[0] + " " + ipCallDao.getMyNumberLocation()[1]).trim();
            ipconfigset.iDefaultIPNums = ipCallDao.getDefaultIpNumber();
            // A null area array gives an empty string instead of a joined pair.
            if(ipCallDao.getAreaOutOfUseIpCall() != null)
            {
                ipconfigset.iNotUseIPAreas = (ipCallDao.getAreaOutOfUseIpCall()[0] + " " + ipCallDao.getAreaOutOfUseIpCall()[1]).trim();
            } else
            {
                ipconfigset.iNotUseIPAreas = "";
            }
            ipconfigset.iNotUseIPNums = ipCallDao.getNumberOutOfUseIpCallString();
            ipconfigset.iSelfdefIPNum = ipCallDao.getSelfDefineIpNumber();
            // Both self-defined prefix fields receive the same DAO value.
            ipconfigset.iMSelfdefIPNum = ipCallDao.getSelfDefineIpNumber();
            if(dialer.setConfig(ipconfigset) == 0) {
                // The reference starts as the input number and serves as the out-parameter that
                // changeToIPNum fills with the converted number.
                AtomicReference<String> atomicreference = new AtomicReference<String>(number);
                if(dialer.changeToIPNum(number, atomicreference) == 1)
                    ipNumber = atomicreference.get();
            }
        }
        return ipNumber;
    }

    public final String getSelfDefineIpNumber() {
        return ipCallDao.getSelfDefineIpNumber();
    }

    public final String[] getMyNumberLocation() {
        return ipCallDao.getMyNumberLocation();
    }

    public final String[] getAreaOutOfUseIpCall() {
        return ipCallDao.getAreaOutOfUseIpCall();
    }

    public final List<?> getNumberOutOfUseIpCall() {
        return ipCallDao.getNumberOutOfUseIpCall();
    }

    public final int getLastMNOCode() {
        return ipCallDao.getLastMNOCode();
    }
}
