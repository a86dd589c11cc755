/*
 * Holds the SimpleLocateBean passed to the constructor and returns that same reference, with no
 * null check.
 */
package com.ixrivo.community.common.event;

import com.ixrivo.community.common.bean.SimpleLocateBean;

/**
 * 返回给Web定位结果
 */
public class OnWebLocateResultEvent {

    private SimpleLocateBean location;

    public OnWebLocateResultEvent(SimpleLocateBean location) {
        this.location = location;
    }

    public SimpleLocateBean getLocation() {
        return location;
    }
}
