/*
 * Pairs a Wi-Fi scan result with a BLE device, and exposes both only through getters.
 */
package com.ixrivo.community.ble.config;

import com.ixrivo.community.ble.BleRssiDevice;

public class BleWlanPair {

    private ScanObj scanObj;
    private BleRssiDevice bleRssiDevice;

    public ScanObj getScanObj() {
        return scanObj;
    }

    public BleRssiDevice getBleRssiDevice() {
        return bleRssiDevice;
    }
}
