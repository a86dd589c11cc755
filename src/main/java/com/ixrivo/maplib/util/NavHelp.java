package com.ixrivo.maplib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixrivo.maplib.bean.MapLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 导航：从起点到终点，交给手机上的地图应用（百度、高德、腾讯；装了几个就让用户选），一个都没有时打开
 * 高德的网页导航。没有起点时先用百度定位取当前位置作为起点。
 */
public class NavHelp {
    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
    private static final String[] MAP_NAMES = {"百度地图", "高德地图", "腾讯地图"};

    private static final NavHelp INSTANCE = new NavHelp();

    public static NavHelp get() {
        return INSTANCE;
    }

    public void doNavigate(final Activity activity, MapLocation from, final MapLocation to) {
        if (to == null || !to.hasPosition()) {
            Toast.makeText(activity, "目的地位置不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (from != null && from.hasPosition()) {
            chooseMap(activity, from, to);
            return;
        }
        final LocationClient client = new LocationClient(activity);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                MapLocation here = location.getLocType() == BDLocation.TypeCriteriaException ? null
                        : new MapLocation(location.getLatitude(), location.getLongitude(), "我的位置");
                chooseMap(activity, here, to);
            }
        });
        client.start();
    }

    private void chooseMap(final Activity activity, final MapLocation from, final MapLocation to) {
        if (activity.isFinishing()) {
            return;
        }
        final List<Integer> installed = new ArrayList<>();
        for (int i = 0; i < MAP_PACKAGES.length; i++) {
            if (isInstalled(activity, MAP_PACKAGES[i])) {
                installed.add(i);
            }
        }
        if (installed.isEmpty()) {
            open(activity, webUri(from, to), null);
        } else if (installed.size() == 1) {
            openApp(activity, installed.get(0), from, to);
        } else {
            String[] names = new String[installed.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = MAP_NAMES[installed.get(i)];
            }
            new AlertDialog.Builder(activity)
                    .setTitle("选择地图")
                    .setItems(names, (dialog, which) -> openApp(activity, installed.get(which), from, to))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void openApp(Activity activity, int index, MapLocation from, MapLocation to) {
        String uri;
        switch (index) {
            case 0:
                uri = "baidumap://map/direction?coord_type=gcj02&mode=driving"
                        + (from == null ? "" : "&origin=" + Uri.encode("latlng:" + latLng(from) + "|name:" + name(from, "起点")))
                        + "&destination=" + Uri.encode("latlng:" + latLng(to) + "|name:" + name(to, "终点"))
                        + "&src=" + activity.getPackageName();
                break;
            case 1:
                uri = "amapuri://route/plan/?dev=0&t=0"
                        + (from == null ? "" : "&slat=" + from.getLat() + "&slon=" + from.getLon() + "&sname=" + Uri.encode(name(from, "起点")))
                        + "&dlat=" + to.getLat() + "&dlon=" + to.getLon() + "&dname=" + Uri.encode(name(to, "终点"))
                        + "&sourceApplication=" + activity.getPackageName();
                break;
            default:
                uri = "qqmap://map/routeplan?type=drive"
                        + (from == null ? "&from=" + Uri.encode("我的位置") : "&from=" + Uri.encode(name(from, "起点")) + "&fromcoord=" + latLng(from))
                        + "&to=" + Uri.encode(name(to, "终点")) + "&tocoord=" + latLng(to)
                        + "&referer=" + activity.getPackageName();
                break;
        }
        open(activity, uri, MAP_PACKAGES[index]);
    }

    /**
     * 高德网页导航（经度在前）
     */
    private static String webUri(MapLocation from, MapLocation to) {
        return "https://uri.amap.com/navigation?mode=car&coordinate=gaode&callnative=1"
                + (from == null ? "" : "&from=" + from.getLon() + "," + from.getLat() + "," + Uri.encode(name(from, "起点")))
                + "&to=" + to.getLon() + "," + to.getLat() + "," + Uri.encode(name(to, "终点"));
    }

    private static String latLng(MapLocation location) {
        return String.format(Locale.US, "%s,%s", location.getLat(), location.getLon());
    }

    private static String name(MapLocation location, String def) {
        return TextUtils.isEmpty(location.getName()) ? def : location.getName();
    }

    private void open(Activity activity, String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开地图", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isInstalled(Activity activity, String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
