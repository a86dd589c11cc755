/*
 * Event object that carries a BLE library BleDevice rather than the app's BleRssiDevice used by
 * its sibling events.
 */
package com.ixrivo.community.ble.event;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public class OnReadBleEvent {
    private BleDevice device;

    public OnReadBleEvent(BleDevice device) {
        this.device = device;
    }

    public BleDevice getDevice() {
        return device;
    }
}
