/*
 * Writes debug and error lines to the Android log, using a fixed tag when none is given.
 */
package com.ixrivo.baselib.util;

import android.util.Log;

/**
 * 日志输出，默认 tag "hmmy"。
 */
public class HLog {
    private static final String TAG = "hmmy";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
