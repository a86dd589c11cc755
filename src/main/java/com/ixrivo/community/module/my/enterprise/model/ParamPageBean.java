package com.ixrivo.community.module.my.enterprise.model;

/**
 * A page request: the filter, the page number (from 1) and the page size.
 */
public class ParamPageBean {
    private ParamBean param;
    private int pageNum;
    private int pageSize;

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
