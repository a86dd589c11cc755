/*
 * Write-only request body for a video or picture post, carrying content, title and a
 * VideoParamBean param filled through setters.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

/**
 * 发布视频/图片动态，作为 "record" 发给 PNewsInfoRpc/insert。
 */
public class PublishVideoDto {

    private String content;
    private String title;
    private VideoParamBean param;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParam(VideoParamBean param) {
        this.param = param;
    }
}
