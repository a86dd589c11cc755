/*
 * Request body for a paged category-detail query. The wrapper holds one RecordBean with a page
 * number, a page size and a parameter carrying a list of category ids.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.hmmylib.constant.Constants;

import java.util.ArrayList;

public class SCategoryDetailRequest {
    private RecordBean pageBean;

    public void setPageBean(RecordBean pageBean) {
        this.pageBean = pageBean;
    }

    /**
     * Writes the same field as setPageBean, so the two setters are interchangeable and the last
     * call wins.
     */
    public void setRecord(RecordBean record) {
        this.pageBean = record;
    }

    public static class RecordBean {
        /**
         * Defaults to page 1 and Constants.PAGE_SIZE until the setters are called. param stays
         * null unless setParam runs.
         */
        private int pageNum = 1;
        private int pageSize = Constants.PAGE_SIZE;

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        private ParamBean param;

        public static class ParamBean {
            private ArrayList<Integer> categoryIdList;

            public void setCategoryIdList(ArrayList<Integer> categoryIdList) {
                this.categoryIdList = categoryIdList;
            }
        }
    }
}
