/*
 * Receives the Wi-Fi scan results that WifiUtils delivers, as a fresh list the receiver owns.
 */
package com.ixrivo.community.common.wifi.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * WIFI扫描结果回调(列表可修改)
 */
public interface ScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
