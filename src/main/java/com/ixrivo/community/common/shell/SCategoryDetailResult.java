/*
 * Response holding a list of breed entries. Callers can read each entry's breed id, name and icon
 * URL; the remaining fields have no accessors in this class.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class SCategoryDetailResult extends BaseResult {
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Null until populated. getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public static class DataBean {
        public String getBreedName() {
            return breedName;
        }

        public Integer getBreedId() {
            return breedId;
        }

        /**
         * Boxed Integer, so getBreedId can return null and needs a check before unboxing.
         */
        private Integer breedId;

        private String breedName;
        private String breedEnName;
        private String pinYin;
        private String pinYinTone;
        private String standingInitial;
        private Object typeClassify;
        private Integer breedLevel;
        private Integer breedType;
        private Integer breedStatus;
        private String latinName;
        private String iconUrl;
        private String remark;
        private String note;
        private String addTime;

        public String getIconUrl() {
            return iconUrl;
        }

        private Integer addUserId;
        private String updateTime;
        private Integer updaterId;
    }
}
