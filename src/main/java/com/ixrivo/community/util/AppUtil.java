/*
 * Groups app-wide helpers: package and version lookups, a silent location request whose result
 * returns to the web page as an event, and clearing of web storage, cookies and WebView cache
 * folders. Location requests share the static operateSource, which must be set before
 * locateSilence and is cleared after each result.
 */
package com.ixrivo.community.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.common.bean.SimpleLocateBean;
import com.ixrivo.community.common.event.OnWebLocateResultEvent;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.updatelib.utils.UpdateUtils;

import java.io.File;
import java.util.List;

public class AppUtil {
    /**
     * 最近一次定位由谁发起（"WEB" 表示网页），定位结果按它回给发起方
     */
    private static String operateSource;

    public static String getPackageName() {
        return CommunityApp.getApp().getPackageName();
    }

    /**
     * 版本名，如 "1.0.0"
     */
    public static String getAppVersionText() {
        return UpdateUtils.getVersionName(CommunityApp.getApp());
    }

    public static void setOperateSource(String source) {
        operateSource = source;
    }

    /**
     * 静默定位：申请定位权限后取系统最近一次位置，保存为 "经度,纬度"（key_last_position，请求头 $_position_key 使用），
     * 结果以 OnWebLocateResultEvent 回给网页；拒绝权限时记下拒绝时间（15 分钟内不再申请）并回失败码 2，
     * 没有可用位置时回失败码 1。
     */
    public static void locateSilence(final Activity activity) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Any grant, full or partial, goes straight to locate on the callback's
                        // thread.
                        postResult(locate(activity));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial, the current time is stored under KEY_LAST_REJECT_TIME and the
                        // page is answered with code 2.
                        UserSp.putLong(UserConstant.KEY_LAST_REJECT_TIME, System.currentTimeMillis());
                        postResult(new SimpleLocateBean(2, "获取定位权限失败"));
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private static SimpleLocateBean locate(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null) {
            // Picks the newest cached fix across the enabled providers by its time, skipping
            // providers without one; no fresh fix is requested. Example: a gps fix at time 1000
            // and a network fix at 5000 yield the network fix.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        }
        if (best == null) {
            return new SimpleLocateBean(1, "定位失败");
        }
        String lon = String.valueOf(best.getLongitude());
        String lat = String.valueOf(best.getLatitude());
        // Stored as longitude then latitude, for example "113.5,22.3", while the returned bean
        // takes latitude first.
        UserSp.putString(UserConstant.HMMY_LAST_POSITION, lon + "," + lat);
        // The address code and address are earlier saved values, not derived from this fix.
        return new SimpleLocateBean(lat, lon, UserSp.getString(UserConstant.HMMY_LAST_ADDRCODE),
                UserSp.getString(UserConstant.HMMY_LAST_ADDRESS));
    }

    private static void postResult(SimpleLocateBean bean) {
        // Only requests that came from the web get an event. The source is cleared either way, so
        // each request needs its own setOperateSource.
        if ("WEB".equals(operateSource)) {
            EventManager.post(new OnWebLocateResultEvent(bean));
        }
        operateSource = null;
    }

    /**
     * 清除网页缓存：WebStorage、Cookie 与 WebView 的缓存目录
     */
    public static void clearWebCache() {
        WebStorage.getInstance().deleteAllData();
        // With a null callback, the removal finishes asynchronously and nothing reports
        // completion.
        CookieManager.getInstance().removeAllCookies(null);
        File cacheDir = CommunityApp.getApp().getCacheDir();
        // The two cache folders are deleted separately, and one that doesn't exist is simply
        // skipped.
        deleteDir(new File(cacheDir, "WebView"));
        deleteDir(new File(cacheDir, "org.chromium.android_webview"));
    }

    private static void deleteDir(File file) {
        // Deletion is depth-first: children go before their folder because File.delete fails on a
        // non-empty directory. listFiles returns null for a plain file, and failed deletes are
        // ignored.
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
