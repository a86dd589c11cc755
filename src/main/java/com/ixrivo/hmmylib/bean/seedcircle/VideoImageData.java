/*
 * Write-only file entry of a video post, filled through setters.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

/**
 * 视频动态的文件项：fileTypeID 2 为视频（点播 uploadId、文件名、后缀），1 为图片（fileUrl）。
 */
public class VideoImageData {

    private String uploadId;
    private String fileName;
    private String suffix;
    /**
     * Boxed Integer, so it stays null until setFileTypeID runs, even though the setter takes a
     * plain int.
     */
    private Integer fileTypeID;
    private String fileUrl;

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setFileTypeID(int fileTypeID) {
        this.fileTypeID = fileTypeID;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
