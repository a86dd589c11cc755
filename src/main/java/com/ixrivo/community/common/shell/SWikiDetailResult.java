/*
 * Response for one breed's wiki page. data holds one DataBean. That bean has a breed summary
 * (BreedSimpleDtoBean) and a list of top-level entries. Each entry holds its own detail values
 * plus child entries. The ChildListBean type nests its own childrenList, so the tree can be any
 * depth. Code rendering the page walks each level recursively until a children list is null or
 * empty. At every level it reads that node's entryDetailDtoList for values.
 */
package com.ixrivo.community.common.shell;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

public class SWikiDetailResult extends BaseResult {
    public DataBean getData() {
        return data;
    }

    /**
     * A single object rather than a list; null until populated.
     */
    private DataBean data;

    public static class DataBean {

        private BreedSimpleDtoBean breedSimpleDto;
        private List<EntryDetailQueryListBean> entryDetailQueryList;

        public BreedSimpleDtoBean getBreedSimpleDto() {
            return breedSimpleDto;
        }

        public List<EntryDetailQueryListBean> getEntryDetailQueryList() {
            return entryDetailQueryList;
        }

        /**
         * Summary of the breed. Every field has a getter.
         */
        public static class BreedSimpleDtoBean {

            private Integer breedId;
            private String breedName;
            private String anOtherName;
            private String pinYinTone;
            private String latinName;
            private String note;
            private String iconUrl;
            /**
             * Typed as Object, so callers of getScore must check its runtime type before treating
             * it as a number or text.
             */
            private Object score;
            /**
             * Returned as received. No ordering or de-duplication happens here.
             */
            private List<String> classTree;

            public String getNote() {
                return note;
            }

            public Object getScore() {
                return score;
            }

            public String getBreedName() {
                return breedName;
            }

            public String getAnOtherName() {
                return anOtherName;
            }

            public List<String> getClassTree() {
                return classTree;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public Integer getBreedId() {
                return breedId;
            }

            public String getPinYinTone() {
                return pinYinTone;
            }

            public String getLatinName() {
                return latinName;
            }
        }

        /**
         * Top-level wiki entry. Unlike ChildListBean, it also carries parentId, sort, breedId and
         * entryNameType.
         */
        public static class EntryDetailQueryListBean {

            private String entryId;
            private String entryName;
            private String entryDictionaryCode;
            private String parentId;
            /**
             * A boxed Integer here, while EntryDetailDtoListBean keeps sort as a String. Ordering
             * code must handle the two types separately, and a null here must be checked before
             * unboxing.
             */
            private Integer sort;
            private Integer breedId;
            /**
             * Children are ChildListBean, whose own childrenList points to the same type.
             * Recursion over getChildrenList needs a null check at every level.
             */
            private List<ChildListBean> childrenList;
            /**
             * Detail values attached directly to this entry, separate from those held by its
             * children.
             */
            private List<EntryDetailDtoListBean> entryDetailDtoList;
            private Integer entryNameType;

            public List<ChildListBean> getChildrenList() {
                return childrenList;
            }

            public Integer getSort() {
                return sort;
            }

            public String getEntryId() {
                return entryId;
            }

            public String getEntryDictionaryCode() {
                return entryDictionaryCode;
            }

            public String getParentId() {
                return parentId;
            }

            public String getEntryName() {
                return entryName;
            }

            public Integer getEntryNameType() {
                return entryNameType;
            }

            public Integer getBreedId() {
                return breedId;
            }

            public List<EntryDetailDtoListBean> getEntryDetailDtoList() {
                return entryDetailDtoList;
            }

            /**
             * Child entry at any depth below the top level. It has only dictionary code, id, name,
             * further children and detail values, with no parentId, sort or breedId.
             */
            public static class ChildListBean {

                private String entryDictionaryCode;
                private String entryId;
                private String entryName;
                /**
                 * Self-referential list, which makes the tree unbounded in depth. A null or empty
                 * list marks a leaf.
                 */
                private List<ChildListBean> childrenList;
                private List<EntryDetailDtoListBean> entryDetailDtoList;

                public List<ChildListBean> getChildrenList() {
                    return childrenList;
                }

                public List<EntryDetailDtoListBean> getEntryDetailDtoList() {
                    return entryDetailDtoList;
                }

                public String getEntryDictionaryCode() {
                    return entryDictionaryCode;
                }

                public String getEntryId() {
                    return entryId;
                }

                public String getEntryName() {
                    return entryName;
                }
            }

            /**
             * One detail value under an entry. Every field except sort has a getter.
             */
            public static class EntryDetailDtoListBean {

                private String entryDetailId;
                private String entryValue;
                private String appendValue;
                private String entryDictionaryCode;
                private String entryId;
                /**
                 * Boxed Integer, so getEntryValueType may be null and must be checked before
                 * comparing as an int.
                 */
                private Integer entryValueType;
                private String remark;
                private String sort;
                private Integer status;
                private String source;

                public String getSource() {
                    return source;
                }

                public String getEntryDetailId() {
                    return entryDetailId;
                }

                public Integer getStatus() {
                    return status;
                }

                public String getEntryId() {
                    return entryId;
                }

                public String getEntryDictionaryCode() {
                    return entryDictionaryCode;
                }

                public Integer getEntryValueType() {
                    return entryValueType;
                }

                public String getEntryValue() {
                    return entryValue;
                }

                public String getAppendValue() {
                    return appendValue;
                }

                public String getRemark() {
                    return remark;
                }
            }
        }
    }
}
