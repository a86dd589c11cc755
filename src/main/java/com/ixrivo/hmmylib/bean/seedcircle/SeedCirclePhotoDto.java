/*
 * Wraps one uploaded picture address, fixed at construction and readable through getUrl.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

/**
 * 动态里的一张图片（已上传的地址）。
 */
public class SeedCirclePhotoDto {

    private String url;

    public SeedCirclePhotoDto(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
