package com.ixrivo.player.helper;

/**
 * 拍摄时长档位。页面上 RECORD_TIME_15 对应 60 秒、RECORD_TIME_60 对应 3 分钟，RECORD_TIME_0 为拍照。
 */
public enum RecordTimeType {
    RECORD_TIME_0(0),
    RECORD_TIME_15(60 * 1000),
    RECORD_TIME_60(3 * 60 * 1000);

    private final int maxTime;

    RecordTimeType(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * 最长拍摄时长（毫秒），0 为拍照
     */
    public int getMaxTime() {
        return maxTime;
    }
}
