/*
 * Stand-in for the Baidu map SDK's SDKInitializer: the app starts it once after privacy consent.
 * No map view is used by the app, so starting only records the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
