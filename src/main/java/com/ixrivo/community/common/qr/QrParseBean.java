/*
 * Mutable holder for a parsed QR code's app name, app note and service name, filled through
 * setters and read back through getters; every field starts null.
 */
package com.ixrivo.community.common.qr;

/**
 * 二维码解析结果：应用编码对应的应用名、应用说明（其他应用时为其名称）与服务名
 */
public class QrParseBean {
    private String appName;
    private String note;
    private String serviceName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
