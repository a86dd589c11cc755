/* Stand-in for Baidu location's BDLocation: one position fix (WGS84 from Android) and how it was had. */
package com.baidu.location;

public class BDLocation {

    /** From satellites. */
    public static final int TypeGpsLocation = 61;
    /** No position could be had: no permission, no provider on, or privacy not agreed. */
    public static final int TypeCriteriaException = 62;
    /** From the network. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
