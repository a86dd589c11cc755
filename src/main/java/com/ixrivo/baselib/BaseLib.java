/*
 * Keeps the Application in a static field; init must run before getContext, which returns null
 * until then.
 */
package com.ixrivo.baselib;

import android.app.Application;
import android.content.Context;

/**
 * 基础库入口：保存应用上下文，供 UserSp、ToastUtils、DiskLruCacheUtil 使用。
 */
public class BaseLib {
    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static Context getContext() {
        return sApp;
    }
}
