package com.ixrivo.community.common.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * Answer of AppServer/getAllList: the apps whose codes start a QR text (two characters each).
 */
public class QrAppIdResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String appCode;
        private String appName;
        /** For another app: the scheme that opens it. */
        private String note;

        public String getAppCode() {
            return appCode;
        }

        public String getAppName() {
            return appName;
        }

        public String getNote() {
            return note;
        }
    }
}
