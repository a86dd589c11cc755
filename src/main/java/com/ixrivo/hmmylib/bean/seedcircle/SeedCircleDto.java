/*
 * Write-only post record filled through setters for member, content, status, type and location.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

/**
 * 苗木圈动态：发布人、内容、状态、类型（圈子类型列表中的位置）和发布位置。
 */
public class SeedCircleDto {

    /**
     * These fields are boxed, so any field never set stays null rather than 0, even though each
     * setter takes a plain int.
     */
    private Integer memberId;
    private String dynamicContent;
    private Integer dynamicStatus;
    private Integer dynamicType;
    private String mapLocaltion;

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setMapLocaltion(String mapLocaltion) {
        this.mapLocaltion = mapLocaltion;
    }
}
