/*
 * Request body wrapping a single news id inside a record object.
 */
package com.ixrivo.community.common.shell;

public class SHomeDetailRequest {

    private RecordBean record;

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public static class RecordBean {

        /**
         * A String here, while SHomeResult exposes newsID as Integer. That id must be converted to
         * text before it is passed to setNewsID.
         */
        private String newsID;

        public void setNewsID(String newsID) {
            this.newsID = newsID;
        }
    }
}
