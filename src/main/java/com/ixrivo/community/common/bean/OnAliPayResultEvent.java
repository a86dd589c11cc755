package com.ixrivo.community.common.bean;

/**
 * Wraps a payment result code; the class declares no getter for it.
 */
public class OnAliPayResultEvent {

    /**
     * 9000  支付成功
     * 其他 支付失败
     */
    private String code;

    public OnAliPayResultEvent(String code) {
        this.code = code;
    }
}
