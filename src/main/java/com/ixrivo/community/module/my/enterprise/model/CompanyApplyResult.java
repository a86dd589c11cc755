/*
 * Wraps one page of a company's list as the server answers it. DataBean carries the company's
 * avatar and name, a count, and the rows as CompanyApplyBean.
 */
package com.ixrivo.community.module.my.enterprise.model;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * One page of a company's applications and members, with the company's header data.
 */
public class CompanyApplyResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be created without an outer CompanyApplyResult instance.
     */
    public static class DataBean {
        private String photoUrl;
        private String companyName;
        private int count;
        private List<CompanyApplyBean> dtoList;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCount() {
            return count;
        }

        public List<CompanyApplyBean> getDtoList() {
            return dtoList;
        }
    }
}
