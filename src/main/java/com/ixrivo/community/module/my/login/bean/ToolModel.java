/*
 * Immutable value for one settings row: a title, the text shown at the right and an optional image
 * address, all fixed at construction.
 */
package com.ixrivo.community.module.my.login.bean;

/**
 * 设置列表的一行：标题，右侧文字或右侧图片地址
 */
public class ToolModel {

    private final String titleStr;
    private final String anotherTitleStr;
    /**
     * Null for rows without a picture. SettingActivity passes null for every row except the
     * avatar.
     */
    private final String imagAddStr;

    public ToolModel(String titleStr, String anotherTitleStr, String imagAddStr) {
        this.titleStr = titleStr;
        this.anotherTitleStr = anotherTitleStr;
        this.imagAddStr = imagAddStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getAnotherTitleStr() {
        return anotherTitleStr;
    }

    public String getImagAddStr() {
        return imagAddStr;
    }
}
