package com.ixrivo.hmmylib.dao;

/**
 * A parameter icon kept in the local icon database ("svg.db"): its key, its name and its SVG
 * source. Entity of IconBeanDao (greenDAO).
 */
public class IconBean {

    private Long id;
    private String imgKey;
    private String imgName;
    private String imgValue;

    public IconBean(Long id, String imgKey, String imgName, String imgValue) {
        this.id = id;
        this.imgKey = imgKey;
        this.imgName = imgName;
        this.imgValue = imgValue;
    }

    public IconBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImgKey() {
        return this.imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getImgName() {
        return this.imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgValue() {
        return this.imgValue;
    }

    public void setImgValue(String imgValue) {
        this.imgValue = imgValue;
    }
}
