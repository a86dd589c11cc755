/*
 * Adds a single CompanyResult, in data, to the fields of BaseResult.
 */
package com.ixrivo.community.module.my.enterprise.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * Answer carrying one company.
 */
public class CompanyInfoResult extends BaseResult {
    private CompanyResult data;

    public CompanyResult getData() {
        return data;
    }
}
