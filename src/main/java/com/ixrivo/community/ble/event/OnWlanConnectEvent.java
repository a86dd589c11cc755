package com.ixrivo.community.ble.event;

import com.ixrivo.community.ble.config.BT1Wlan;

/**
 * Carries the BT1Wlan given at construction; there is no setter to replace it.
 */
public class OnWlanConnectEvent {
    private BT1Wlan obj;

    public OnWlanConnectEvent(BT1Wlan obj) {
        this.obj = obj;
    }

    public BT1Wlan getObj() {
        return obj;
    }
}
