/*
 * Holds only the track address, exposed read-only through getUrl.
 */
package com.ixrivo.player.model;

/**
 * 拍摄时的背景音乐。
 */
public class MusicBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
