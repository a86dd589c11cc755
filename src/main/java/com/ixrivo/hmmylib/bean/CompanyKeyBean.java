/*
 * Serializable company entry for the account. Its id, name and account key are read-only here,
 * while the current-company flag can be changed.
 */
package com.ixrivo.hmmylib.bean;

import java.io.Serializable;

/**
 * 当前账号可切换的企业
 */
public class CompanyKeyBean implements Serializable {
    private int companyId;
    private String companyName;
    private String accountKey;
    /**
     * This is the only field with a setter, so callers can change which entry is marked current.
     */
    private boolean currentCompany;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public boolean isCurrentCompany() {
        return currentCompany;
    }

    public void setCurrentCompany(boolean currentCompany) {
        this.currentCompany = currentCompany;
    }
}
