/*
 * Holds a menu id and code, both set once in the constructor and exposed through no getters.
 */
package com.ixrivo.hmmylib.bean;

/**
 * 接口权限头 $_Account_Permission 的内容
 */
public class MenuBean {
    private int menuId;
    private String code;

    public MenuBean(int menuId, String code) {
        this.menuId = menuId;
        this.code = code;
    }
}
