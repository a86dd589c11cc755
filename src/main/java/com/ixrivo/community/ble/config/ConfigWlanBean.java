package com.ixrivo.community.ble.config;

/**
 * Holds a status code and a message, fixed at construction, with no accessors.
 */
public class ConfigWlanBean {
    private int code;
    private String msg;

    public ConfigWlanBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
