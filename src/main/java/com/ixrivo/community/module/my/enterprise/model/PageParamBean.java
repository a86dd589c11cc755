package com.ixrivo.community.module.my.enterprise.model;

/**
 * Body of the paged list requests: {"pageParam":{"param":{…},"pageNum":n,"pageSize":m}}.
 */
public class PageParamBean {
    private ParamPageBean pageParam;

    public PageParamBean(ParamPageBean pageParam) {
        this.pageParam = pageParam;
    }
}
