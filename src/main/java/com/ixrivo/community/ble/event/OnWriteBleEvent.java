/*
 * Event object that carries the BleRssiDevice given at construction, with only a getter to read
 * it.
 */
package com.ixrivo.community.ble.event;

import com.ixrivo.community.ble.BleRssiDevice;

public class OnWriteBleEvent {
    private BleRssiDevice device;

    public OnWriteBleEvent(BleRssiDevice device) {
        this.device = device;
    }

    public BleRssiDevice getDevice() {
        return device;
    }
}
