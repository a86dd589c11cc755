/*
 * Event object that carries one BleRssiDevice, fixed at construction since the class declares no
 * setter.
 */
package com.ixrivo.community.ble.event;

import com.ixrivo.community.ble.BleRssiDevice;

public class OnBleConnectEvent {

    private BleRssiDevice device;

    public OnBleConnectEvent(BleRssiDevice device) {
        this.device = device;
    }

    public BleRssiDevice getDevice() {
        return device;
    }
}
