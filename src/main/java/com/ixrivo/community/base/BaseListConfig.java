/*
 * Holds settings for BaseListActivity pages, filled through the nested Build class and read
 * through the getters. Unset strings read as null and unset ints as 0, while fetchDataNow starts
 * true.
 */
package com.ixrivo.community.base;

/**
 * BaseListActivity 的页面配置
 */
public class BaseListConfig {
    private String pageTitle;
    private String rightTitle;
    private int rightImg;
    private boolean openSwipeDelete;
    private String rightMenuText;
    /**
     * Because it defaults to true, only an explicit refreshInitView(false) stops the immediate
     * first request.
     */
    private boolean fetchDataNow = true;
    private String emptyTvHint;
    private int emptyImgHint;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public int getRightImg() {
        return rightImg;
    }

    public boolean isOpenSwipeDelete() {
        return openSwipeDelete;
    }

    public String getRightMenuText() {
        return rightMenuText;
    }

    /**
     * 进入页面时是否立即请求第一页
     */
    public boolean isFetchDataNow() {
        return fetchDataNow;
    }

    public String getEmptyTvHint() {
        return emptyTvHint;
    }

    public int getEmptyImgHint() {
        return emptyImgHint;
    }

    /**
     * Each setter writes into one config object and returns the builder, so calls can be chained.
     */
    public static class Build {
        private final BaseListConfig config = new BaseListConfig();

        public Build pageTitle(String pageTitle) {
            config.pageTitle = pageTitle;
            return this;
        }

        public Build rightTitle(String rightTitle) {
            config.rightTitle = rightTitle;
            return this;
        }

        public Build rightImg(int rightImg) {
            config.rightImg = rightImg;
            return this;
        }

        public Build emptyTvHint(String emptyTvHint) {
            config.emptyTvHint = emptyTvHint;
            return this;
        }

        public Build emptyImgHint(int emptyImgHint) {
            config.emptyImgHint = emptyImgHint;
            return this;
        }

        /**
         * false：进入页面不立即请求，由子类自行调用 refreshOperate
         */
        public Build refreshInitView(boolean fetchNow) {
            config.fetchDataNow = fetchNow;
            return this;
        }

        /**
         * Returns the same object every time, not a copy, so setters called after build still
         * change a config already handed out.
         */
        public BaseListConfig build() {
            return config;
        }
    }
}
