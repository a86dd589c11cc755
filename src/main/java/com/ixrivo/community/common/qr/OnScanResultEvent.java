/*
 * Immutable event that carries one scanned string, set in the constructor and read through
 * getQrString.
 */
package com.ixrivo.community.common.qr;

/**
 * 扫码结果：功能模式下扫码页把扫到的内容交给打开它的网页（postScanResult）；空串表示没有扫码就离开
 */
public class OnScanResultEvent {
    private final String qrString;

    public OnScanResultEvent(String qrString) {
        this.qrString = qrString;
    }

    public String getQrString() {
        return qrString;
    }
}
