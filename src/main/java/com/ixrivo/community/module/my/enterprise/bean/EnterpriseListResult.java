package com.ixrivo.community.module.my.enterprise.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * Answer carrying the companies the member owns or has joined.
 */
public class EnterpriseListResult extends BaseResult {
    private List<CompanyResult> data;

    public List<CompanyResult> getData() {
        return data;
    }
}
