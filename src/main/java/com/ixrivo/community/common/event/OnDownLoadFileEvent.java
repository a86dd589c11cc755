/*
 * Wraps a single param string, fixed at construction and read through getParam.
 */
package com.ixrivo.community.common.event;

public class OnDownLoadFileEvent {

    private String param;

    public OnDownLoadFileEvent(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
