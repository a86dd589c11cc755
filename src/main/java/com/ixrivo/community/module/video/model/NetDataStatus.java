package com.ixrivo.community.module.video.model;

/**
 * 网络数据状态，默认状态、加载中、加载失败、加载成功
 */
public class NetDataStatus {
    /**
     * 默认状态
     */
    public static final int STATUS_DEFAULT = 0;
    /**
     * 加载中
     */
    public static final int STATUS_LOADING = 1;
    /**
     * 失败
     */
    public static final int STATUS_FAIL = 2;
    /**
     * 成功
     */
    public static final int STATUS_SUCCESS = 3;
}
