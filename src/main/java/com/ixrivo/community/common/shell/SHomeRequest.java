/*
 * Request body for a paged news list. The record holds the page number, page size and a param
 * naming a plate id. That param can nest a further param whose homepage flag defaults to true.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.hmmylib.constant.Constants;

public class SHomeRequest {

    private RecordBean record;

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public static class RecordBean {

        /**
         * Boxed defaults of page 1 and Constants.PAGE_SIZE. Passing null to a setter replaces the
         * default with null.
         */
        private Integer pageNum = 1;
        private Integer pageSize = Constants.PAGE_SIZE;
        private ParamBean param;

        public void setPageNum(Integer pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public static class ParamBean {

            /**
             * Primitive int, so it stays 0 when setPlateID is never called.
             */
            private int plateID;
            /**
             * No setter exists for this nested param, so setters alone leave it null.
             */
            private HomepageParamBean param;

            public void setPlateID(int plateID) {
                this.plateID = plateID;
            }

            public static class HomepageParamBean {

                private boolean homepage = true;
                private String plateInfo;
            }
        }
    }
}
