/*
 * Receives the version-check reply, which Gson fills by field name. data carries the release, and
 * only forceUpdate == 1 marks a forced update (0 or any other value does not). An apkSize of 0
 * keeps the size line out of the prompt.
 */
package com.ixrivo.updatelib.entity;

import com.ixrivo.baselib.BaseResult;

/**
 * 版本检查返回（commonData/CommonVersionRpc/selectAppLatestVersion）：最新发布的版本，没有发布时 data 为空
 */
public class CheckVersionResult extends BaseResult {
    /**
     * Null when the reply has no data, which UpdateChecker treats as no new version.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //版本号，如 "1.1.0"
        private String versionNumber;
        //安装包地址
        private String downloadUrl;
        //更新说明
        private String updateContent;
        //1 强制更新
        private int forceUpdate;
        //安装包大小（字节）
        private long apkSize;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public boolean isForceUpdate() {
            return forceUpdate == 1;
        }

        public long getApkSize() {
            return apkSize;
        }
    }
}
