/*
 * Installs a single process-wide handler that writes the crashing thread's name and stack trace to
 * a timestamped file. It then passes the exception on to the handler that was installed before it.
 */
package com.ixrivo.community.util;

import android.util.Log;

import com.ixrivo.community.app.CommunityApp;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常记录：写入 filesDir/crash/crash-时间.txt，再交给系统原有处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Makes init idempotent. Otherwise a second call would save this handler as its own
        // predecessor and recurse on every crash.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            File dir = new File(CommunityApp.getApp().getFilesDir(), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")))) {
                pw.println("thread: " + t.getName());
                e.printStackTrace(pw);
            }
        } catch (Exception ex) {
            Log.e("CrashHandler", "write crash log failed", ex);
        }
        // With no earlier handler, the method simply returns after writing the file.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
