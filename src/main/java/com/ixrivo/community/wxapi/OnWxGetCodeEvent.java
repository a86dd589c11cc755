/*
 * An immutable event that carries the authorization code from a successful WeChat auth response.
 */
package com.ixrivo.community.wxapi;

/**
 * 微信授权返回的 code，转发给网页（onWxCode）
 */
public class OnWxGetCodeEvent {

    private final String code;

    public OnWxGetCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
