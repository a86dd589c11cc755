/*
 * Stand-in for Aliyun VOD upload SDK's VodInfo: the title, description and file name the app gives a
 * video to upload. The upload goes to the address that came with the upload auth, so none of them is kept.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setFileName(String fileName) {
    }
}
