package com.ixrivo.community.common.bean;

/**
 * Holds a Base64 image string and a size code; the class declares no getters.
 */
public class WebImgBean {
    private String img; //base64文件

    private int size; // 1缩略图  2中图 3压缩图

    public WebImgBean(String img, int size) {
        this.img = img;
        this.size = size;
    }
}
