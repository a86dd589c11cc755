/*
 * Response whose data is the list of CompanyKeyBean entries, read through getData.
 */
package com.ixrivo.hmmylib.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class CompanyKeyResult extends BaseResult {
    private List<CompanyKeyBean> data;

    public List<CompanyKeyBean> getData() {
        return data;
    }
}
