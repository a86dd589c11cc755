/*
 * Describes one change to the web page's navigation bar, chosen by an int changeType. The String
 * constructor stores a title for type 1, or parses the string as JSON into a right-button bean for
 * type 3 or a whole nav info bean for type 4. The int constructor turns a value into the hidden
 * flag for the back button (2), the whole bar (5) or the right side (6). Only the field for the
 * given type is filled, so a receiver must read changeType first and then the matching getter.
 */
package com.ixrivo.community.common.event;

import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.community.common.bean.WebNavInfoBean;

public class OnChangeWebNavBarEvent {

    private int changeType;
    private String navBarTit;
    private boolean isHiddenNavBar;
    private boolean isHiddenRight;
    private boolean isHiddenBack;
    /**
     * Filled only through setRightCode; neither constructor touches it.
     */
    private String rightCode;
    private WebNavInfoBean bean;
    private WebNavInfoBean.NavBarRightCodeBean navBarRightCode;

    /**
     * Types other than 1, 3 and 4 leave every payload field at its default, e.g. (2, "x") keeps
     * only changeType 2; for 3 and 4 the bean is whatever GsonUtils.convertObj yields for the
     * string.
     */
    public OnChangeWebNavBarEvent(int changeType, String navBarTit) {
        this.changeType = changeType;
        switch (changeType) {
            case 1:
                this.navBarTit = navBarTit;
                break;
            case 3:
                navBarRightCode = GsonUtils.convertObj(navBarTit, WebNavInfoBean.NavBarRightCodeBean.class);
                break;
            case 4:
                bean = GsonUtils.convertObj(navBarTit, WebNavInfoBean.class);
                break;
        }
    }

    /**
     * Zero means shown and any other value, e.g. 1 or -1, means hidden; types outside 2, 5 and 6
     * set no flag.
     */
    public OnChangeWebNavBarEvent(int changeType, int value) {
        this.changeType = changeType;
        switch (changeType) {
            case 2:
                isHiddenBack = value != 0;
                break;
            case 5:
                isHiddenNavBar = value != 0;
                break;
            case 6:
                isHiddenRight = value != 0;
                break;
        }
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public Boolean getHiddenNavBar() {
        return isHiddenNavBar;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for setHiddenBack.
     */
    public void setHiddenNavBar(Boolean hiddenNavBar) {
        isHiddenNavBar = hiddenNavBar;
    }

    public String getNavBarTit() {
        return navBarTit;
    }

    public void setNavBarTit(String navBarTit) {
        this.navBarTit = navBarTit;
    }

    public Boolean getHiddenBack() {
        return isHiddenBack;
    }

    public void setHiddenBack(Boolean hiddenBack) {
        isHiddenBack = hiddenBack;
    }

    public String getRightCode() {
        return rightCode;
    }

    public void setRightCode(String rightCode) {
        this.rightCode = rightCode;
    }

    public WebNavInfoBean getBean() {
        return bean;
    }

    public void setBean(WebNavInfoBean bean) {
        this.bean = bean;
    }

    public WebNavInfoBean.NavBarRightCodeBean getNavBarRightCode() {
        return navBarRightCode;
    }

    public void setNavBarRightCode(WebNavInfoBean.NavBarRightCodeBean navBarRightCode) {
        this.navBarRightCode = navBarRightCode;
    }

    public boolean getIsHiddenRight() {
        return isHiddenRight;
    }

    public void setIsHiddenRight(boolean hiddenRight) {
        isHiddenRight = hiddenRight;
    }
}
