/*
 * Event object that carries the BleRssiDevice given at construction; the class declares no setter
 * to replace it.
 */
package com.ixrivo.community.ble.event;

import com.ixrivo.community.ble.BleRssiDevice;

/**
 * 启动notify事件
 */
public class OnEnableNotifyEvent {
    private BleRssiDevice device;

    public OnEnableNotifyEvent(BleRssiDevice device) {
        this.device = device;
    }

    public BleRssiDevice getDevice() {
        return device;
    }
}
