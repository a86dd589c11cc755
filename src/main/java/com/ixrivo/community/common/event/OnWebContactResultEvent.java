/*
 * Holds the WebContactBean passed to the constructor and returns that same reference; nothing
 * checks it for null.
 */
package com.ixrivo.community.common.event;

import com.ixrivo.community.common.bean.WebContactBean;

public class OnWebContactResultEvent {

    private WebContactBean contactBean;

    public OnWebContactResultEvent(WebContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public WebContactBean getContactBean() {
        return contactBean;
    }
}
