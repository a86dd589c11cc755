package com.ixrivo.hmmylib.bean;

/**
 * One entry of a common parameter group (key and shown value).
 */
public class ConfigBean {
    private String parmKey;
    private String parmValue;

    public String getParmKey() {
        return parmKey;
    }

    public String getParmValue() {
        return parmValue;
    }
}
