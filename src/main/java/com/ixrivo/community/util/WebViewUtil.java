/*
 * On Android P and later, gives each non-main process its own WebView data directory by suffixing
 * it with the process name. The name is found by matching the current pid among the running app
 * processes.
 */
package com.ixrivo.community.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.util.List;

/**
 * Android P 起，多进程使用 WebView 时每个进程要有自己的数据目录，否则崩溃。
 */
public class WebViewUtil {
    private static final WebViewUtil INSTANCE = new WebViewUtil();

    public static WebViewUtil get() {
        return INSTANCE;
    }

    /**
     * 非主进程的 WebView 数据目录加上进程名后缀
     */
    public void initPieWebView(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = getProcessName(context);
        if (processName != null && !context.getPackageName().equals(processName)) {
            // WebView.setDataDirectorySuffix must run before the process creates any WebView. The
            // main process, named after the package, keeps the default directory.
            WebView.setDataDirectorySuffix(processName);
        }
    }

    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
