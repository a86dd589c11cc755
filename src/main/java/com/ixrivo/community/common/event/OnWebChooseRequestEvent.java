/*
 * Wraps one param string set at construction and read back through getParam.
 */
package com.ixrivo.community.common.event;

public class OnWebChooseRequestEvent {

    private String param;

    public OnWebChooseRequestEvent(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
