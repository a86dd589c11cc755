package com.ixrivo.maplib.util;

import android.text.TextUtils;

/**
 * A position kept as one string, "longitude,latitude".
 */
public class LocateUtil {

    private static final LocateUtil INSTANCE = new LocateUtil();

    public static LocateUtil get() {
        return INSTANCE;
    }

    /**
     * "lng,lat", or "" when either part is missing.
     */
    public String connectLonglat(String longitude, String latitude) {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return "";
        }
        return longitude + "," + latitude;
    }

    public String getLongitudeString(String position) {
        return part(position, 0);
    }

    public String getLatitudeString(String position) {
        return part(position, 1);
    }

    /**
     * One part of "lng,lat"; null when the position is not of that form.
     */
    private String part(String position, int index) {
        if (TextUtils.isEmpty(position)) {
            return null;
        }
        String[] parts = position.split(",");
        return parts.length == 2 ? parts[index].trim() : null;
    }
}
