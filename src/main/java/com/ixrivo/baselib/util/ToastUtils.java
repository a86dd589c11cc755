/*
 * Shows short toasts from any thread: a call on the main thread shows at once, and other calls are
 * posted to a handler on the main looper. Empty text or a missing app context shows nothing.
 */
package com.ixrivo.baselib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixrivo.baselib.BaseLib;

/**
 * 吐司，任意线程可调用（切到主线程显示）。
 */
public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so the runnables posted to it run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (StringUtil.isEmpty(msg) || BaseLib.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseLib.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseLib.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(int resId) {
        if (BaseLib.getContext() != null) {
            // Resolves the string resource first, then applies the same empty-text and thread
            // checks.
            show(BaseLib.getContext().getString(resId));
        }
    }

    public static void showCustomSuccess() {
        show("修改成功");
    }

    public static void showCustomSuccess(String msg) {
        show(msg);
    }

    public static void showCustomFail(String msg) {
        show(msg);
    }
}
