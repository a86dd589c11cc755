/*
 * Read-only record of one device system from the list request: its name, type, device count and
 * online flag, with getters only.
 */
package com.ixrivo.community.module.my.networkequipment.bean;

/**
 * One network-access device system of the current company.
 */
public class NetworkEquipBean {
    private String systemName;
    private String systemType;
    private int deviceCount;
    private boolean online;

    public String getSystemName() {
        return systemName;
    }

    public String getSystemType() {
        return systemType;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public boolean isOnline() {
        return online;
    }
}
