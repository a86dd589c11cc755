/*
 * Response holding a list of categories. Callers read each entry's id and name; pinyin, path,
 * depth, sort and the initials list have no getters here.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class SCategoryResult extends BaseResult {
    public List<DataBean> getData() {
        return data;
    }

    private List<DataBean> data;

    public static class DataBean {
        private Integer categoryId;
        private String categoryName;
        private Object categoryEnName;
        private Object iconUrl;
        private String pinYin;
        private String standingInitial;
        private Integer parentId;
        private String path;
        private Integer depth;
        private Integer status;
        private Object typeTag;

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Boxed Integer, so getCategoryId may be null and must be checked before unboxing.
         */
        public Integer getCategoryId() {
            return categoryId;
        }

        private Integer sortNum;
        private String createTime;
        private String updateTime;
        private Object remark;
        private List<String> standingInitialList;
    }
}
