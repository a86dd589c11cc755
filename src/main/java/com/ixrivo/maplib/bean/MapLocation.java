package com.ixrivo.maplib.bean;

/**
 * 地图上的一个点：纬度、经度（国测局坐标 gcj02）和名称。网页的导航请求（起点 origin、终点 des）由 JSON 解析而来。
 */
public class MapLocation {
    private Double lat;
    private Double lon;
    private String name;

    public MapLocation(double lat, double lon, String name) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    /**
     * 经纬度都有
     */
    public boolean hasPosition() {
        return lat != null && lon != null;
    }
}
