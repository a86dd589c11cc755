/*
 * Response wrapper whose data is a list of service entries, each pairing a service code with its
 * display name.
 */
package com.ixrivo.community.common.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * Answer of AppServiceServer/getAllList: an app's services and their three-character codes.
 */
public class QrAppServiceIdResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One service entry, whose code and name are exposed through getters only.
     */
    public static class DataBean {
        private String appServiceCode;
        private String appServiceName;

        public String getAppServiceCode() {
            return appServiceCode;
        }

        public String getAppServiceName() {
            return appServiceName;
        }
    }
}
