/*
 * Looks up where phone numbers are registered, using a TelNumberLocator built from the nldb.sdb
 * and yd.sdb asset files. initialize extracts both files, reads them fully into memory and creates
 * the locator. The lookup methods use that locator and depend on it having been created.
 */
package unnamed;

import android.content.Context;

import com.tencent.tccdb.TelNumberLocator;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.io.FileInputStream;

public final class PhoneLocationManager implements ManagerComponent {
    private TelNumberLocator locator;
    private Context context;

    public PhoneLocationManager() {
    }

    @Override
    public final int getManagerType() {
        return BaseManager.TYPE_FOREVER;
    }

    /**
     * Returns -1 only when an asset cannot be extracted. Otherwise it returns 0, even when reading
     * or building the locator throws; the exception is printed and locator keeps its previous
     * value.
     */
    public final int loadLocationDatabases(Context context) {
        int result = -1;
        try {
            String file = AssetFileHelper.extractAssetFile(context, "nldb.sdb");
            if(file == null)
                return result;
            FileInputStream fileinputstream = new FileInputStream(file);
            // The buffer size comes from available(), and a single read fills it.
            byte nldbBytes[] = new byte[fileinputstream.available()];
            fileinputstream.read(nldbBytes);
            fileinputstream.close();
            file = AssetFileHelper.extractAssetFile(context, "yd.sdb");
            if(file == null)
                return result;
            FileInputStream ydStream = new FileInputStream(file);
            byte ydBytes[] = new byte[ydStream.available()];
            ydStream.read(ydBytes);
            ydStream.close();
            locator = new TelNumberLocator(context, nldbBytes, ydBytes);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public final String getMobileLocation(int num) {
        // Uses locator directly, so this fails if loading never created one.
        return locator.getMobileNumLocation(num);
    }

    public final String getPhoneLocation(String number) {
        String result = "";
        // Null input gives an empty string. Otherwise area, city and the third part are
        // concatenated with no separator, and any exception from the lookup also gives an empty
        // string.
        if(number == null)
        {
            result = "";
        } else {
            StringBuffer area = new StringBuffer();
            StringBuffer city = new StringBuffer();
            StringBuffer tel = new StringBuffer();
            try {
                locator.getLocation(area, city, tel, number, false);
                result = area.append(city).append(tel).toString();
            } catch(Exception e) {
                return result;
            }
        }

        return result;
    }

    @Override
    public final void initialize(IManagerFactor factor, Context context) {
        this.context = context;
        loadLocationDatabases(this.context);
    }

    public final TelNumberLocator getLocator() {
        return locator;
    }
}
