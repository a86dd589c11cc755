package com.ixrivo.community.common.bean;

/**
 * Holds either a located position or an error. The first constructor leaves errorCode at 0 and
 * errorMsg null; the second leaves lat, lon, regionCode and address null. Only lat and lon have
 * getters, so readers must handle null after an error.
 */
public class SimpleLocateBean {

    public SimpleLocateBean(String lat, String lon, String regionCode, String address) {

        this.lat = lat;
        this.lon = lon;
        this.regionCode = regionCode;
        this.address = address;
    }

    public SimpleLocateBean(int errorCode, String errorMsg) {

        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    private String errorMsg;
    private String lat;
    private String lon;
    private String regionCode;
    private String address;
    private int errorCode;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
