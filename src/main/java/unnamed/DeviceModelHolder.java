/*
 * Maps Build.PRODUCT to a small device-type code and, as a Refresher, forwards refresh to the
 * update owner.
 */
package unnamed;

import android.os.Build;

public class DeviceModelHolder implements Refresher {
    public UpdateHandler serverHolder;

    public DeviceModelHolder() {
    }

    public DeviceModelHolder(UpdateHandler serverHolder) {
        this.serverHolder = serverHolder;
    }

    // Classifies the device by its product name
    public static int getModelType() {
        String deviceInfo = Build.PRODUCT;
        // The first match wins, in the order shown. A product containing "meizu_m9" gives 4, and
        // anything unmatched gives 2.
        if (deviceInfo.contains("OMS") || deviceInfo.contains("SnapperTD")) {
            return 1;
        }
        if (deviceInfo.contains("qsd8250_surf") || deviceInfo.contains("3GW100")) {
            return 3;
        }
        if (deviceInfo.contains("meizu_m9")) {
            return 4;
        }
        return 2;
    }

    @Override
    public void refresh() {
        // serverHolder must be set before this runs; the no-arg constructor leaves it null.
        serverHolder.owner.onUpdateDone();
    }
}
