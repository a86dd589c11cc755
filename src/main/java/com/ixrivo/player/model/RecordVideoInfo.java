/*
 * Immutable pair of a recorded segment's file path and its output duration in milliseconds, both
 * fixed at construction.
 */
package com.ixrivo.player.model;

/**
 * 录好的一段视频：文件和成片时长（毫秒）。
 */
public class RecordVideoInfo {

    private final String path;
    private final long duration;

    public RecordVideoInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
