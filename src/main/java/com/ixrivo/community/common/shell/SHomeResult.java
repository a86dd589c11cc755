/*
 * Response for a page of news items, with data as a list of DataBean. Callers read each item's id,
 * title, content, cover image URL and add time. The nested ParamBean holds author, plate, counter
 * and reference fields. It has no getters and is not exposed by DataBean.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class SHomeResult extends BaseResult {
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Null until populated. getData returns this same list, so a caller's changes affect this
     * result.
     */
    private List<DataBean> data;

    public static class DataBean {

        private Integer newsID;
        private String title;
        private String preamble;
        private String content;
        private String coverimageurl;
        private Integer userswitch;
        private String reprintedUrl;
        private String reprintedSource;
        private Integer plateID;
        private Integer memberID;
        private String address;
        private String modtime;
        private Integer clickNumber;
        private Object datastate;
        private Object remark;
        private Integer ptype;
        private Object sort;
        private String position;
        private Object status;
        private String addtime;
        private Object seoTitle;
        private Object seoTags;
        private Object matedesc;
        private Object mateKeyWords;
        private Integer isAudit;
        private Object dataSource;
        private Object rewards;
        private Object newscertification;
        private ParamBean param;

        /**
         * Boxed Integer that may be null. SHomeDetailRequest takes the id as a String, so it must
         * be converted before a detail request.
         */
        public Integer getNewsID() {
            return newsID;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returned as the raw response string; no date parsing happens here.
         */
        public String getAddtime() {
            return addtime;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverimageurl() {
            return coverimageurl;
        }

        /**
         * Carries per-item author, plate and counter data. With no getters and no accessor on
         * DataBean, it is unreachable through this class's API.
         */
        public static class ParamBean {

            private String nickname;
            private String userheaderimg;
            private String certification;
            private Integer collectsum;
            private Integer glorifysum;
            private Integer reviewedsum;
            private Integer levelExp;
            private String plateName;
            private Integer myconcerns;
            private Integer mycollect;
            private Integer myglorify;
            private Integer myreviewed;
            private Integer groupType;
            private Integer plateType;
            private List<String> images;
            /**
             * Wildcard lists whose items can only be read as Object.
             */
            private List<?> vedios;
            private List<?> memberRefList;
            private List<?> topicRefList;
            /**
             * Unlike the other reference lists, breed references are typed. Each one holds a breed
             * id, a breed name and a record id, none of which have getters.
             */
            private List<BreedRefListBean> breedRefList;

            public static class BreedRefListBean {

                private Integer breedId;
                private String breedName;
                private Integer recordId;
            }
        }
    }
}
