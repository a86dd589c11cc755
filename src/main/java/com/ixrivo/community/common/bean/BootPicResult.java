/*
 * Server response for the launch picture, wrapping a single DataBean. None of its fields has a
 * setter or constructor, so they can only be filled reflectively. Within these files, AdUtil reads
 * just pictureUrl and linkAddress from it: the URL names and fetches the local file, and the link
 * is cached beside it. Times are kept as raw strings and are never parsed here. A null data makes
 * AdUtil skip caching entirely.
 */
package com.ixrivo.community.common.bean;

import com.ixrivo.baselib.BaseResult;

public class BootPicResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }


    public static class DataBean {

        private int id;
        private String title;
        private int appId;

        private String startTime;
        private String endTime;

        private int linkType;
        private String linkAddress;
        private String ossName;
        /**
         * Its MD5 becomes the local file name in AdUtil, so a change of URL produces a new file
         * and the old one is deleted.
         */
        private String pictureUrl;

        private String path;
        private String originalId;

        private String updateTime;
        private int defaultPicture;

        public String getOriginalId() {
            return originalId;
        }

        public String getPath() {
            return path;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getAppId() {
            return appId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public String getOssName() {
            return ossName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getDefaultPicture() {
            return defaultPicture;
        }
    }


}
