package com.ixrivo.community.common.bean;

/**
 * Carries an int error code; the class declares no getter for it.
 */
public class OpenBleFailBean {

    public OpenBleFailBean(int errorCode) {
        this.errorCode = errorCode;
    }

    private int errorCode;
}
