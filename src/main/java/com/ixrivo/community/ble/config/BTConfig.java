/*
 * Holds shared repeater-configuration state in static fields and wraps one BTConfigUtil library
 * instance. The singleton's getters read band support, product type and the latest status and scan
 * results from the library, and they convert access points into ScanObj entries.
 */
package com.ixrivo.community.ble.config;

import com.rtk.libbtconfigutil.BTConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 中继器(Realtek BT Config)配网状态与解析结果
 */
public class BTConfig {

    public static BTConfigUtil BTConfigLib = new BTConfigUtil();
    /** 扫描结果中是否查找 Home AP(1 查找) */
    public static int check_HomeAP = 0;
    /**
     * Six bytes, the size of a BSSID.
     */
    public static byte[] Check_HomeAP_BSSID = new byte[6];
    public static boolean wifi_list_ready = false;
    public static int mHomeAP_band;
    public static int mHomeAP_encrypt;

    private static final BTConfig instance = new BTConfig();
    private int btConfigState;

    private BTConfig() {
    }

    public static BTConfig get() {
        return instance;
    }

    /** 1 支持 2.4G */
    public int getWlanBand_2G() {
        return BTConfigLib.get_band_support_2G_result();
    }

    /** 1 支持 5G */
    public int getWlanBand_5G() {
        return BTConfigLib.get_band_support_5G_result();
    }

    public int getProductType() {
        return BTConfigLib.get_product_type();
    }

    public void setBTConfigState(int state) {
        btConfigState = state;
    }

    /**
     * 中继器当前连接的AP(最近一次状态查询的结果)
     */
    public List<ScanObj> getExtendAPObjs() {
        List<ScanObj> list = new ArrayList<>();
        for (BTConfigUtil.APClass ap : BTConfigLib.get_repeater_status_results()) {
            // The library's RSSI is shifted down by 100; for example, 60 becomes -40.
            list.add(new ScanObj(ap.ssid, ap.mac, ap.rssi - 100, ap.encryptType, ap.connectStatus, ap.configureStatus));
        }
        return list;
    }

    /**
     * 最近一次扫描到的WIFI列表，band 0: 2.4G(只扫描2.4G)
     */
    public List<ScanObj> getWlanScanResults(int band) {
        List<ScanObj> list = new ArrayList<>();
        // Any band other than 0 yields an empty list.
        if (band != 0) {
            return list;
        }
        for (BTConfigUtil.APClass ap : BTConfigLib.get_AP_scan_2G_results()) {
            // Scan entries get a fixed connect status of 5 and a configure status of 0; each call
            // builds a new list.
            list.add(new ScanObj(ap.ssid, ap.mac, ap.rssi - 100, ap.encryptType, 5, (byte) 0));
        }
        return list;
    }
}
