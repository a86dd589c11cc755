/*
 * Packs a company's id, short name and avatar address so the edit screen can receive them as a
 * Parcelable. The Parcel constructor and writeToParcel share one order. Every field has a getter
 * and a setter, so the object can be filled before it is sent and read after it arrives.
 */
package com.ixrivo.community.module.my.enterprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the company edit screen is opened with: id, current short name and avatar.
 */
public class CompanyEditBean implements Parcelable {
    private int companyId;
    private String name;
    private String photoUrl;

    public CompanyEditBean() {
    }

    /**
     * Reading in any order other than writeToParcel's would put the name into photoUrl, and the
     * photo address into name.
     */
    protected CompanyEditBean(Parcel in) {
        companyId = in.readInt();
        name = in.readString();
        photoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyId);
        dest.writeString(name);
        dest.writeString(photoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyEditBean> CREATOR = new Creator<CompanyEditBean>() {
        @Override
        public CompanyEditBean createFromParcel(Parcel in) {
            return new CompanyEditBean(in);
        }

        @Override
        public CompanyEditBean[] newArray(int size) {
            return new CompanyEditBean[size];
        }
    };

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
