package com.ixrivo.community.common.bean;

import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;

/**
 * Mutable pair of a role type string and the company data that goes with it. Both values are set
 * by the constructor and can be replaced independently through setters, so nothing keeps them
 * consistent with each other.
 */
public class RoleChangeInfoBean {

    private String roleType;
    private CompanyResult companyRoleData;

    public RoleChangeInfoBean(String roleType, CompanyResult companyRoleData) {
        this.roleType = roleType;
        this.companyRoleData = companyRoleData;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public CompanyResult getCompanyRoleData() {
        return companyRoleData;
    }

    public void setCompanyRoleData(CompanyResult companyRoleData) {
        this.companyRoleData = companyRoleData;
    }
}
