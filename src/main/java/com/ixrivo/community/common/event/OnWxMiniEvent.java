/*
 * Carries a WxMiniBean fixed at construction and exposed only through getBean.
 */
package com.ixrivo.community.common.event;

import com.ixrivo.community.common.bean.WxMiniBean;

public class OnWxMiniEvent {

    private WxMiniBean bean;

    public OnWxMiniEvent(WxMiniBean bean) {
        this.bean = bean;
    }

    public WxMiniBean getBean() {
        return bean;
    }
}
