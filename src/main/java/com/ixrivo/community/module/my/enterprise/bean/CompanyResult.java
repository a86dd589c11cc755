/*
 * Holds one company as received and lets it pass between screens as a Parcelable. writeToParcel
 * and the Parcel constructor move the two ints first and then thirteen strings in one fixed order,
 * and CREATOR rebuilds instances from that stream. Most fields have only getters. The id, status,
 * name and photo can also be set, and CompanyAuthActivity uses setCompanyId to build a stub from a
 * freshly added company's id.
 */
package com.ixrivo.community.module.my.enterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company as the server sends it (company lists, certification info, scanned invites). Parcelable so
 * screens can hand it on in an Intent or fragment arguments.
 */
public class CompanyResult implements Parcelable {
    /**
     * CompanyAuthActivity reads 0 as no company at all and opens the blank form.
     */
    private int companyId;
    /** 认证状态: 1 审核中, 2 已认证, 3 未通过 */
    private int checkRealName;
    private String companyName;
    private String photoUrl;
    private String checkRealNameTime;
    private String mainBusiness;
    private String managementNature;
    private String companyAddress;
    private String contactNumber;
    private String detailHTML;
    private String legalPerson;
    private String legalPersonIdCard;
    private String businessLicenceNum;
    private String addrCode;
    private String companyPosition;

    /**
     * CompanyAuthActivity uses this constructor to build a stub that carries only an id.
     */
    public CompanyResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other, or every later field is read from the wrong
     * slot.
     */
    protected CompanyResult(Parcel in) {
        companyId = in.readInt();
        checkRealName = in.readInt();
        companyName = in.readString();
        photoUrl = in.readString();
        checkRealNameTime = in.readString();
        mainBusiness = in.readString();
        managementNature = in.readString();
        companyAddress = in.readString();
        contactNumber = in.readString();
        detailHTML = in.readString();
        legalPerson = in.readString();
        legalPersonIdCard = in.readString();
        businessLicenceNum = in.readString();
        addrCode = in.readString();
        companyPosition = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyId);
        dest.writeInt(checkRealName);
        dest.writeString(companyName);
        dest.writeString(photoUrl);
        dest.writeString(checkRealNameTime);
        dest.writeString(mainBusiness);
        dest.writeString(managementNature);
        dest.writeString(companyAddress);
        dest.writeString(contactNumber);
        dest.writeString(detailHTML);
        dest.writeString(legalPerson);
        dest.writeString(legalPersonIdCard);
        dest.writeString(businessLicenceNum);
        dest.writeString(addrCode);
        dest.writeString(companyPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so that getParcelableExtra, and arrays of companies,
     * can be rebuilt.
     */
    public static final Creator<CompanyResult> CREATOR = new Creator<CompanyResult>() {
        @Override
        public CompanyResult createFromParcel(Parcel in) {
            return new CompanyResult(in);
        }

        @Override
        public CompanyResult[] newArray(int size) {
            return new CompanyResult[size];
        }
    };

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    /**
     * Values outside 1 to 3, such as the default 0, show as 未认证 in the manager list and open the
     * resubmission form in CompanyAuthActivity.
     */
    public int getCheckRealName() {
        return checkRealName;
    }

    public void setCheckRealName(int checkRealName) {
        this.checkRealName = checkRealName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCheckRealNameTime() {
        return checkRealNameTime;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public String getManagementNature() {
        return managementNature;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDetailHTML() {
        return detailHTML;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLegalPersonIdCard() {
        return legalPersonIdCard;
    }

    public String getBusinessLicenceNum() {
        return businessLicenceNum;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }
}
