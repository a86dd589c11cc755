/*
 * Holds the Application handed to init in one static field, replaced on each call.
 */
package com.ixrivo.hmmylib.app;

import android.app.Application;

/**
 * hmmylib 入口，保存应用上下文。
 */
public class HmmyLib {
    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }
}
