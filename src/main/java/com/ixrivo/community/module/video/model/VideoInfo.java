/*
 * A mutable bean for video metadata in which every field starts as null and is filled through
 * setters. appName, uploaderId, uploader and duration have setters but no getters, so this class
 * writes them but never reads them back.
 */
package com.ixrivo.community.module.video.model;

/**
 * 点播上传的视频信息，作为 "videoInfo" 发给 getUploadInfo / uploadedNotify。
 * duration 为秒；videoId 在上传开始时由上传凭证填入。
 */
public class VideoInfo {

    private String videoId;
    private String videoName;
    private String appName;
    private String description;
    private String title;
    /**
     * A boxed Integer, so an unset id stays null rather than 0. setUploaderId takes a primitive
     * int, so once set the id can't go back to null.
     */
    private Integer uploaderId;
    private String uploader;
    private String videoSuffix;
    /**
     * Stays null until setDuration is called, and that setter likewise accepts only a primitive
     * int.
     */
    private Integer duration;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploaderId(int uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getVideoSuffix() {
        return videoSuffix;
    }

    public void setVideoSuffix(String videoSuffix) {
        this.videoSuffix = videoSuffix;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
