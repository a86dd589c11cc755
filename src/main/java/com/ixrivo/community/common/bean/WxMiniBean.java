package com.ixrivo.community.common.bean;

/**
 * Holds three strings, the mini-program ID, original ID and path, which are set once by the
 * constructor and exposed through getters only. Nothing in this class validates them, so null or
 * empty values pass through unchanged to whoever reads them.
 */
public class WxMiniBean {

    /**
     *appId	小程序ID
     * originalId	小程序原始id
     * path	小程序路径
     */
    private String appId;
    private String originalId;
    private String path;

    public WxMiniBean(String appId, String originalId, String path) {
        this.appId = appId;
        this.originalId = originalId;
        this.path = path;
    }

    public String getAppId() {
        return appId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getPath() {
        return path;
    }
}
