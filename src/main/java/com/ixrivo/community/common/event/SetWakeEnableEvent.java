/*
 * Carries one boolean flag fixed at construction and read through isEnable.
 */
package com.ixrivo.community.common.event;

/**
 * 设置唤醒状态
 */
public class SetWakeEnableEvent {
    private boolean enable;

    public SetWakeEnableEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
