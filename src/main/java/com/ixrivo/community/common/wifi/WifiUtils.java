/*
 * Wraps the system WifiManager for one caller. getConnectWifiSsid reads the current network name,
 * and scanWifi stores a listener that start then feeds once. start registers for the scan-finished
 * broadcast before it requests a scan, and the receiver unregisters itself on its first broadcast.
 * If the scan request is refused, the cached results are delivered at once.
 */
package com.ixrivo.community.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixrivo.community.common.wifi.wifiScan.ScanResultsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机WIFI：当前连接的WIFI名称、扫描附近的WIFI
 * WifiUtils.withContext(ctx).scanWifi(listener).start()
 */
public class WifiUtils {

    private final Context context;
    private final WifiManager wifiManager;
    private ScanResultsListener scanResultsListener;

    private WifiUtils(Context context) {
        // The application context is used when available, so the receiver registered by start does
        // not hold on to the caller's Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    /**
     * 当前连接的WIFI名称(去掉引号)，未连接时为""
     */
    public String getConnectWifiSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Strips the surrounding quotes, so a name stored as "Home" with its quotes becomes Home;
        // a lone quote character is left as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public WifiUtils scanWifi(ScanResultsListener listener) {
        this.scanResultsListener = listener;
        return this;
    }

    /**
     * 开始扫描，扫描完成(系统广播)后回调一次；无法发起扫描时直接回调上次的扫描结果
     */
    public void start() {
        // Without a WifiManager or a listener, start does nothing and the listener is never
        // called.
        if (wifiManager == null || scanResultsListener == null) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                context.unregisterReceiver(this);
                deliver();
            }
        };
        // Registering before startScan makes sure a broadcast sent right after the request is not
        // missed.
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.startScan()) {
            context.unregisterReceiver(receiver);
            deliver();
        }
    }

    private void deliver() {
        List<ScanResult> results = wifiManager.getScanResults();
        // A null result becomes an empty list, and a copy is passed so the listener may change it
        // freely.
        scanResultsListener.onScanResults(results == null ? new ArrayList<ScanResult>() : new ArrayList<>(results));
    }
}
