/* Stand-in for AgentWeb AgentWebConfig: the cookie helper the app calls, handed on to CookieManager. */
package com.just.agentweb;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static void removeAllCookies(ValueCallback<Boolean> callback) {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(callback);
        manager.flush();
    }
}
