package com.ixrivo.hmmylib.bean;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class HomeAdBean implements Serializable {
    private String imgUrl;
    private String linkUrl;

    public HomeAdBean() {
    }

    /** AdUtil caches the served picture with its link in this form. */
    public HomeAdBean(String imgUrl, String linkUrl) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
