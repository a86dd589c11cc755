/*
 * Holds the signed-in user's session data in one shared in-memory instance reached through get.
 * Every field has a plain getter and setter with no checks, and nothing here writes to storage, so
 * the values last only as long as the process.
 */
package com.ixrivo.hmmylib.constant;

import com.ixrivo.hmmylib.bean.CompanyKeyBean;

import java.util.List;

/**
 * 当前登录用户（内存中）。登录时由 UserUtil 填入，退出时清空。
 */
public class UserInfo {
    /**
     * Created eagerly when the class loads, so get never returns null.
     */
    private static final UserInfo INSTANCE = new UserInfo();

    private String token;
    /**
     * Primitive ints default to 0 until set, so 0 also stands for an unset member id or sex.
     */
    private int memberId;
    private String nickName;
    private String wyToken;
    private String tel;
    private int sex;
    private String headIcon;
    private String companyKey;
    /**
     * The setter stores the list reference and the getter returns it as is, so callers share one
     * list object.
     */
    private List<CompanyKeyBean> companyKeyList;

    public static UserInfo get() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWyToken() {
        return wyToken;
    }

    public void setWyToken(String wyToken) {
        this.wyToken = wyToken;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public List<CompanyKeyBean> getCompanyKeyList() {
        return companyKeyList;
    }

    public void setCompanyKeyList(List<CompanyKeyBean> companyKeyList) {
        this.companyKeyList = companyKeyList;
    }
}
