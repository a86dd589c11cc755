/*
 * Opens the scan page in function mode by setting the boolean extra "function" to true; scanning
 * and result handling are inherited from QrScanPhoneActivity.
 */
package com.ixrivo.community.common.qr;

import android.app.Activity;
import android.content.Intent;

/**
 * 扫一扫：网页 scanCode 打开，扫到的内容交回网页；SchemeActivity 借它解析外部链接。
 * 布局与扫码结果的处理同手机扫码页。
 */
public class QrScanActivity extends QrScanPhoneActivity {

    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, QrScanActivity.class);
        intent.putExtra("function", true);
        context.startActivity(intent);
    }
}
