package com.ixrivo.community.common.bean;

/**
 * Mutable login profile built through its default constructor and setters. Getters exist only for
 * nickName, photoUrl, token and memberId; tel, sex and wyToken can be written but not read back
 * through this class. memberId stays 0 and the strings stay null until their setters are called.
 */
public class SimpleLoginData {

    private String nickName;
    private String photoUrl;
    private int memberId;
    private String tel;
    private int sex;
    private String wyToken;
    private String token;

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getToken() {
        return token;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWyToken(String wyToken) {
        this.wyToken = wyToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
