package com.ixrivo.community.module.video.model;

/**
 * 刷新状态
 */
public class RefreshStatus {
    /**
     * 默认状态
     */
    public static final int STATUS_DEFAULT = 0;
    /**
     * 刷新中
     */
    public static final int STATUS_LOADING = 1;
}
