/*
 * Holds one image picked for upload: its local original and compressed paths, its position in the
 * selection, a lookup key and the OSS object name it will be stored under.
 */
package com.ixrivo.community.common.oss;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.hmmylib.constant.UserInfo;

public class UploadBean {
    private int index;//照片排序
    private String originUrl;  //本地原照片地址
    private String zipUrl;  //本地压缩照片地址
    private String key; //记录key
    private String objKey;  //上传的oss的名称


    /**
     * The key starts as the original path, which is what OssUtil.getPhotoUrl matches against; the
     * object name joins member id, current milliseconds and index, e.g.
     * "<memberId>-<millis>-3.png" for index 3.
     */
    public UploadBean(String url, int index) {
        this.originUrl = url;
        this.key = url;
        this.index = index;

        this.objKey = UserInfo.get().getMemberId() + "-" + (System.currentTimeMillis()) + "-" + index + ".png";
        HLog.d("UploadBean(:objKey)-->>" + objKey);
    }

    public int getIndex() {
        return index;
    }

    public String getObjKey() {
        return objKey;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
