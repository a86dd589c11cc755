/*
 * Immutable record of one permission-controlled endpoint; its module, description and path are
 * fixed by the constructor.
 */
package com.ixrivo.community.common.http.service;

/**
 * 受权限控制的接口：所属模块、功能说明、接口路径
 */
public class ServiceBean {
    private final String module;
    private final String desc;
    private final String url;

    public ServiceBean(String module, String desc, String url) {
        this.module = module;
        this.desc = desc;
        this.url = url;
    }

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }
}
