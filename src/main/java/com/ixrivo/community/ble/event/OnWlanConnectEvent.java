package com.ixrivo.community.ble.event;

import com.ixrivo.community.ble.config.BleWlanPair;

/**
 * Carries the BleWlanPair given at construction; there is no setter to replace it.
 */
public class OnWlanConnectEvent {
    private BleWlanPair obj;

    public OnWlanConnectEvent(BleWlanPair obj) {
        this.obj = obj;
    }

    public BleWlanPair getObj() {
        return obj;
    }
}
