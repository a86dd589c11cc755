package com.ixrivo.community.common.bean;

import com.ixrivo.maplib.bean.MapLocation;

/**
 * Holds an origin and a destination as MapLocation values. Both are null unless filled
 * reflectively, since there is no constructor or setter.
 */
public class WebNavBean {

    private MapLocation origin;
    private MapLocation des;

    public MapLocation getOrigin() {
        return origin;
    }

    public MapLocation getDes() {
        return des;
    }

}
