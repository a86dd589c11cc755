/*
 * Response wrapping one VideoAuth as its data, read through getData.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

import com.ixrivo.baselib.BaseResult;

/**
 * getUploadInfo 的返回：data 为上传凭证和地址。
 */
public class VideoUploadAuthResult extends BaseResult {

    private VideoAuth data;

    public VideoAuth getData() {
        return data;
    }
}
