/*
 * Request body for the topic page query: page 1 with eight items, and a nested param whose
 * topicType is 2.
 */
package com.ixrivo.community.module.video.model;

public class TopicRequestBean {
    private int pageNum=1;
    private int pageSize = 8;

    private Param param = new Param();

    static class Param{
        int topicType = 2;
    }

}
