/*
 * Read-only upload credentials: the video id plus the upload address and upload token, exposed
 * through getters with no setters.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

/**
 * 点播上传凭证：视频 id，以及上传 SDK 需要的上传地址和上传凭证（服务端签发）。
 */
public class VideoAuth {

    private String videoId;
    private String uploadAddress;
    private String uploadAuth;

    public String getVideoId() {
        return videoId;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }
}
