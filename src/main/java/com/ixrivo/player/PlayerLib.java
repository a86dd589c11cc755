package com.ixrivo.player;

import android.app.Application;

/**
 * 播放器模块入口，保存应用上下文
 */
public class PlayerLib {
    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        return sApp;
    }
}
