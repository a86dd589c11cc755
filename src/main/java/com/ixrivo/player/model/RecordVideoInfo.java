package com.ixrivo.player.model;

/**
 * 录好的一段视频：文件、成片时长（毫秒）和拍摄速度。
 */
public class RecordVideoInfo {

    private final String path;
    private final long duration;
    private final VideoTimeType timeType;

    public RecordVideoInfo(String path, long duration, VideoTimeType timeType) {
        this.path = path;
        this.duration = duration;
        this.timeType = timeType;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public VideoTimeType getTimeType() {
        return timeType;
    }
}
