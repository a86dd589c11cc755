package com.ixrivo.community.common.bean;

/**
 * Pairs a code with a reason string; the class declares no getters.
 */
public class ResBean {

    public ResBean(String code, String reasons) {
        this.code = code;
        this.reasons = reasons;
    }

    private String code;
    private String reasons;
}
