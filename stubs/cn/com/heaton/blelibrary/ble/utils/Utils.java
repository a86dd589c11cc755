/* Stands in for Android-BLE (cn.com.heaton.blelibrary): isGpsOpen, handed on to Android's LocationManager. */
package cn.com.heaton.blelibrary.ble.utils;

import android.content.Context;
import android.location.LocationManager;

public final class Utils {

    private Utils() {
    }

    /** Whether location services are on (BLE scans return nothing without them from Android 6). */
    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
