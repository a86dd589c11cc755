/*
 * Carries a WebShareBean given at construction; the type has no import, so it resolves from this
 * same package.
 */
package com.ixrivo.community.common.event;

public class OnShareEvent {

    private WebShareBean webShareBean;

    public OnShareEvent(WebShareBean webShareBean) {
        this.webShareBean = webShareBean;
    }

    public WebShareBean getWebShareBean() {
        return webShareBean;
    }
}
