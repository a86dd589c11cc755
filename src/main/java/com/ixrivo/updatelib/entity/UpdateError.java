/*
 * Carries an update error's code and text to the failure listener. Check errors use 2xxx codes and
 * download errors 4xxx. toString gives the code, plus the message when there is one: a null
 * message from a failed request prints the code alone.
 */
package com.ixrivo.updatelib.entity;

/**
 * 版本更新出错
 */
public class UpdateError extends Throwable {
    /** 版本检查请求失败 */
    public static final int CHECK_NET_REQUEST = 2000;
    /** 已是最新版本 */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** 版本检查返回无法解析 */
    public static final int CHECK_PARSE = 2006;
    /** 安装包下载失败 */
    public static final int DOWNLOAD_FAILED = 4000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "检查更新失败(" + code + ")" + (getMessage() != null ? "：" + getMessage() : "");
    }
}
