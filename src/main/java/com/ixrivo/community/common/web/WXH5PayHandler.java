/*
 * Recognises WeChat H5 payment pages by their address: isWXH5Pay is true only for a non-null URL
 * that starts with the checkmweb prefix.
 */
package com.ixrivo.community.common.web;

/**
 * 微信H5支付：支付中间页的地址（wx.tenpay.com 的 checkmweb），加载时要带 Referer。
 */
public class WXH5PayHandler {
    private static final String WX_H5_PAY_PREFIX = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb";

    public static boolean isWXH5Pay(String url) {
        return url != null && url.startsWith(WX_H5_PAY_PREFIX);
    }
}
