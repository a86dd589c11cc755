/*
 * Write-only request body pairing one SeedCircleDto with its list of uploaded photo entries;
 * setters fill it and there are no getters.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

import java.util.List;

/**
 * 发布苗木圈动态，作为 "record" 发给 PNewsInfoRpc/insert：动态本身和它的图片。
 */
public class PublishSeedCircleDto {

    private SeedCircleDto dto;
    private List<SeedCirclePhotoDto> imgList;

    public void setDto(SeedCircleDto dto) {
        this.dto = dto;
    }

    public void setImgList(List<SeedCirclePhotoDto> imgList) {
        this.imgList = imgList;
    }
}
