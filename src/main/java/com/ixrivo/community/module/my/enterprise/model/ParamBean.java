package com.ixrivo.community.module.my.enterprise.model;

/**
 * Filter of a paged request: {"companyId":n}.
 */
public class ParamBean {
    private int companyId;

    public ParamBean(int companyId) {
        this.companyId = companyId;
    }
}
