/*
 * Holds the title, description and page address that a web page asks to share, exposed through
 * getters only.
 */
package com.ixrivo.community.common.event;

/**
 * 网页 wxShare(json) 传来的分享内容：标题、描述、分享的网页地址。
 */
public class WebShareBean {
    private String title;
    private String description;
    private String webpageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }
}
