/*
 * Carries every field of the company form as one object. CompanyAuthActivity takes it from the
 * form's getCompanyInfo and sets the company id before resubmitting or saving changes. The getters
 * let the editable part be read back out.
 */
package com.ixrivo.community.module.my.enterprise.bean;

/**
 * The company form as it is sent for adding or updating a company (inside CompanyAddDto), and the
 * source of the editable fields of a certified company.
 */
public class CompanyBaseInfo {
    /**
     * Stays 0 for a new company. CompanyAuthActivity sets it only when resubmitting or modifying
     * an existing company.
     */
    private int companyId;
    private String companyAddress;
    private String addrCode;
    /**
     * The licence number, company name, legal person and legal person's ID card have setters but
     * no getters, so in this class they can only be written.
     */
    private String businessLicenceNum;
    private String detailHTML;
    private String companyName;
    private String legalPersonIdCard;
    private String legalPerson;
    private String mainBusiness;
    private String companyPosition;
    private String managementNature;
    private String contactNumber;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * The getters match AuthCompanyInfo's eight fields one for one, so the editable part can be
     * copied over field by field.
     */
    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public void setBusinessLicenceNum(String businessLicenceNum) {
        this.businessLicenceNum = businessLicenceNum;
    }

    public void setDetailHTML(String detailHTML) {
        this.detailHTML = detailHTML;
    }

    public String getDetailHTML() {
        return detailHTML;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLegalPersonIdCard(String legalPersonIdCard) {
        this.legalPersonIdCard = legalPersonIdCard;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }

    public void setManagementNature(String managementNature) {
        this.managementNature = managementNature;
    }

    public String getManagementNature() {
        return managementNature;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
