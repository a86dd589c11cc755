/*
 * Response of the login request. On top of the common BaseResult fields it carries a data object
 * with the session token, the member's profile fields and the list of menus the account may use.
 * DataBean and MenuItem expose getters only, so app code reads these values but never changes
 * them.
 */
package com.ixrivo.community.module.my.login.bean;

import com.ixrivo.baselib.BaseResult;

import java.util.List;

/**
 * 登录返回：令牌与账号信息
 */
public class LoginResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The login payload: the token, the member id and profile fields, and the menu list used for
     * the permission header.
     */
    public static class DataBean {
        private String token;
        private int memberId;
        private String nickName;
        private String photoUrl;
        private String tel;
        private String wyToken;
        private int sex;
        /**
         * 账号可用的菜单，接口权限头按它取菜单 id
         */
        private List<MenuItem> menuList;

        public String getToken() {
            return token;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getTel() {
            return tel;
        }

        public String getWyToken() {
            return wyToken;
        }

        public int getSex() {
            return sex;
        }

        public List<MenuItem> getMenuList() {
            return menuList;
        }
    }

    /**
     * One entry of menuList: a numeric id, a display name and a code string. The permission header
     * takes the menu id from here.
     */
    public static class MenuItem {
        private int menuId;
        private String menuName;
        private String code;

        public int getMenuId() {
            return menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public String getCode() {
            return code;
        }
    }
}
