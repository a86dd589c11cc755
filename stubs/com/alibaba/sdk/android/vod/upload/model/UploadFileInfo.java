/* Stand-in for Aliyun VOD upload SDK's UploadFileInfo: one file in the upload list, with its state and its auth and address. */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public static final int READY = 0;
    public static final int UPLOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;
    public static final int CANCELED = 4;

    private final String filePath;
    /** State, auth, address and the next part to send: kept by VODUploadClientImpl. */
    public int status = READY;
    public String uploadAuth;
    public String uploadAddress;
    public int nextPart;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
