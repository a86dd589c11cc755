/*
 * Response for one news item: data is a single DataBean, not a list. Callers read the title,
 * preamble and content, and reach the author's nickname through param. The counters, image and
 * video lists, and reference lists have no getters in this class.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class SHomeDetailResult extends BaseResult {
    public DataBean getData() {
        return data;
    }

    private DataBean data;

    /**
     * Largely the same fields as SHomeResult.DataBean, but some types differ. For example,
     * reprintedUrl and reprintedSource are Object here and String there.
     */
    public static class DataBean {

        private Integer newsID;
        private String title;
        private String preamble;
        private String content;
        private String coverimageurl;
        private Integer userswitch;
        private Object reprintedUrl;
        private Object reprintedSource;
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
         * Returns null unless param was populated. Code chaining getParam().getNickname() needs a
         * null check.
         */
        public ParamBean getParam() {
            return param;
        }

        public String getTitle() {
            return title;
        }

        public String getPreamble() {
            return preamble;
        }

        public String getContent() {
            return content;
        }

        /**
         * Author and interaction data for the item. Unlike SHomeResult's ParamBean, it has no
         * plateName, groupType or plateType, and it adds score, experience and lab-reference
         * fields.
         */
        public static class ParamBean {

            private String nickname;
            private String userheaderimg;
            private String certification;
            private Integer collectsum;
            private Integer glorifysum;
            private Integer reviewedsum;
            private Integer levelExp;
            private Integer myconcerns;
            private Integer mycollect;
            private Integer myglorify;
            private Integer myreviewed;
            private String labRuleLatestVersion;
            private Integer addExpScore;
            private Integer addActiveScore;
            private Integer activeScore;
            private Integer seekHelpExp;
            private List<String> images;
            /**
             * Wildcard element types, so items in these lists can only be read as Object.
             */
            private List<?> vedios;
            private List<?> memberRefList;
            private List<?> topicRefList;
            private List<?> breedRefList;
            private List<?> labRefList;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
