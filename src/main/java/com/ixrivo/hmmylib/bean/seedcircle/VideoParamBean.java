/*
 * Holds parameters for a video post: a list of referenced topic ids and a list of VideoImageData.
 * Both are filled only through setters, since the class has no getters.
 */
package com.ixrivo.hmmylib.bean.seedcircle;

import java.util.List;

/**
 * 视频动态参数bean
 */
public class VideoParamBean {

    //话题引用列表
    private List<Integer> topicReferenceList;
    //图片列表
    private List<VideoImageData> imageData;

    public void setTopicReferenceList(List<Integer> topicReferenceList) {
        this.topicReferenceList = topicReferenceList;
    }

    public void setImageData(List<VideoImageData> imageData) {
        this.imageData = imageData;
    }
}
