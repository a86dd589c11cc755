/*
 * Holds the fields of a certified company that may be sent again. It leaves out the company name,
 * legal person, legal person's ID card and licence number that CompanyBaseInfo carries. The class
 * has only setters, because it is filled field by field and then wrapped in AuthCompanyInfoDto for
 * sending.
 */
package com.ixrivo.community.module.my.enterprise.bean;

/**
 * The fields of a certified company that may still be changed (sent inside AuthCompanyInfoDto).
 */
public class AuthCompanyInfo {
    private int companyId;
    private String companyAddress;
    private String addrCode;
    private String detailHTML;
    private String mainBusiness;
    private String companyPosition;
    private String managementNature;
    private String contactNumber;

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public void setDetailHTML(String detailHTML) {
        this.detailHTML = detailHTML;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public void setManagementNature(String managementNature) {
        this.managementNature = managementNature;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
