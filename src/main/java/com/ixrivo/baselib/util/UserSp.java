/*
 * Reads and writes user values in one private SharedPreferences file, which is fetched from the
 * app context on every call. BaseLib.init must run first, or the null context makes each call
 * throw.
 */
package com.ixrivo.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivo.baselib.BaseLib;

/**
 * 用户相关的本地存储（SharedPreferences "user_sp"）。
 */
public class UserSp {
    private static final String SP_NAME = "user_sp";

    private static SharedPreferences sp() {
        return BaseLib.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so the next read
        // already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return sp().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
