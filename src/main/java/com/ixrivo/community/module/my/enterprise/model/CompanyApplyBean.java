/*
 * Holds one row of a company's page and can travel inside an Intent or Bundle. writeToParcel and
 * the Parcel constructor keep the same order: one int, four strings and one flag byte. After
 * creation only isAdd can be changed, through setAdd, which moves a row between the applicant
 * layout and the member layout in EnterpriseMessageAdapter.
 */
package com.ixrivo.community.module.my.enterprise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One person on a company's page: an application to join (isAdd false) or a member already
 * added (isAdd true), with the remark the applicant wrote and the note the company keeps.
 */
public class CompanyApplyBean implements Parcelable {
    private int memberId;
    private String nickName;
    private String photoUrl;
    private String remark;
    private String memberRemark;
    private boolean isAdd;

    /**
     * Must read in writeToParcel's order. The boolean travels as one byte, and any non-zero value
     * reads back as true.
     */
    protected CompanyApplyBean(Parcel in) {
        memberId = in.readInt();
        nickName = in.readString();
        photoUrl = in.readString();
        remark = in.readString();
        memberRemark = in.readString();
        isAdd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberId);
        dest.writeString(nickName);
        dest.writeString(photoUrl);
        dest.writeString(remark);
        dest.writeString(memberRemark);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyApplyBean> CREATOR = new Creator<CompanyApplyBean>() {
        @Override
        public CompanyApplyBean createFromParcel(Parcel in) {
            return new CompanyApplyBean(in);
        }

        @Override
        public CompanyApplyBean[] newArray(int size) {
            return new CompanyApplyBean[size];
        }
    };

    public int getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getMemberRemark() {
        return memberRemark;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
