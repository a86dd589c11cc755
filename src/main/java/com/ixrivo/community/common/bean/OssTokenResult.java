/*
 * Response wrapper whose data object carries a temporary access key id, a key secret, a security
 * token and an expiration time as text; the class exposes getters only.
 */
package com.ixrivo.community.common.bean;

import com.ixrivo.baselib.BaseResult;

/**
 * Temporary object-store credentials (STS) issued to the logged-in member.
 */
public class OssTokenResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * All four values are read-only strings; the expiration is kept as text and is not parsed
     * here.
     */
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /** ISO-8601, e.g. 2024-01-01T12:00:00Z. */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
