/*
 * Response body for the topic list query. It extends the shared result type, which carries the
 * result code and message checked by the presenters, and holds the records in data. Of each
 * record's many fields, only the id, cover URL, name and detail have getters, so only those are
 * readable from this code.
 */
package com.ixrivo.community.module.video.model;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * 获取圈子类型
 */
public class TopListResult extends BaseResult {
    /**
     * getData returns this field as stored, possibly null. PublishVideoPresenter hands it to the
     * view without checking.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One topic record. TopicAdapter reads its name, detail and coverurl.
     */
    public static class DataBean {

        private Object addtime;
        private Object clickNumber;
        private String coverurl;
        private Object datastate;
        private String detail;
        private Integer memberID;
        private Object modtime;
        private String name;
        private ParamBean param;
        private Integer status;
        private Integer topicType;
        private Integer topicid;
        private Object totalDiscuss;
        private Object totalReading;


        public Integer getTopicid() {
            return topicid;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public static class ParamBean {

            private Integer memberSize;
            private LatestNewsBean latestNews;
            private List<String> memberHeaders;

            public static class LatestNewsBean {

                private Integer newsId;
                private String title;
                private String content;
                private String time;
                private Integer plateId;

            }
        }
    }

}
