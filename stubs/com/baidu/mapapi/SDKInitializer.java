/*
 * Stand-in for the Baidu map SDK's SDKInitializer: the app starts it once after privacy consent.
 * No map view is used by the app, so starting has nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
