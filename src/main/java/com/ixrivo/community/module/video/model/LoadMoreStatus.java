/*
 * Integer codes for the load-more state. Compare against these constants rather than raw numbers,
 * because the finished code is 4, not 3.
 */
package com.ixrivo.community.module.video.model;

public class LoadMoreStatus {
    /**
     * 默认状态
     */
    public static final int STATUS_DEFAULT = 0;
    /**
     * 加载中
     */
    public static final int STATUS_LOADING = 1;
    /**
     * 加载失败
     */
    public static final int STATUS_ERROR = 2;
    /**
     * 加载完成
     */
    public static final int STATUS_FINISH = 4;
}
