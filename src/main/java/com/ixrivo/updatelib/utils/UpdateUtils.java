/*
 * Reads the installed version name and compares dotted version strings part by part as numbers.
 */
package com.ixrivo.updatelib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdateUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty name counts as the oldest version in compareVersion, so any published
            // version looks newer.
            return "";
        }
    }

    /**
     * 比较点分版本号（"1.10.0" 比 "1.9.2" 新）：正数表示 a 较新，0 相同，负数 b 较新；空的版本最旧
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
        String[] pb = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        // Missing parts count as 0: "1.10.0" against "1.9.2" is equal at 1, then 10 - 9 = 1, so a
        // is newer.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? number(pa[i]) : 0;
            int vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va - vb;
            }
        }
        // Reached only when every part is equal. This ranks an empty version below "0", while "1"
        // and "1.0" compare as equal.
        return Integer.compare(pa.length == 0 ? 0 : 1, pb.length == 0 ? 0 : 1);
    }

    private static int number(String part) {
        int n = 0;
        // Reads only leading digits: "2beta" gives 2 and "beta" gives 0.
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }
}
