/*
 * Keeps the logged-in user in UserInfo (memory) and UserSp (persistent). saveUserInfo fills both,
 * binds the push alias and may announce the login, and clearUserInfo undoes it. The login menu
 * list is cached in a static field and saved to UserSp as JSON. menus() lazily reads it back for
 * the menu id and permission lookups. Company keys are fetched asynchronously and handed to
 * GlobalInfoUtil.saveCompanyKeyList.
 */
package com.ixrivo.community.util;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.common.event.OnLoginEvent;
import com.ixrivo.community.common.event.OnSendLoginDataToWebEvent;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.push.AliPush;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.hmmylib.bean.CompanyKeyResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录用户的保存与查询
 */
public class UserUtil {
    private static final String KEY_MENU_LIST = "key_menu_list";
    /**
     * Null means not yet read from UserSp; menus() fills it, saveUserInfo replaces it and
     * clearUserInfo resets it.
     */
    private static List<LoginResult.MenuItem> menuList;

    /**
     * 登录成功：用户信息放入 UserInfo，令牌/手机号/菜单存本地，推送绑定别名 memberId；
     * notifyLogin 为 true 时发出 OnLoginEvent(true)
     */
    public static void saveUserInfo(LoginResult result, boolean notifyLogin) {
        // A missing result or data leaves every stored value as it was.
        if (result == null || result.getData() == null) {
            return;
        }
        LoginResult.DataBean data = result.getData();
        UserInfo info = UserInfo.get();
        info.setToken(data.getToken());
        info.setMemberId(data.getMemberId());
        info.setNickName(data.getNickName());
        info.setHeadIcon(data.getPhotoUrl());
        info.setTel(data.getTel());
        info.setWyToken(data.getWyToken());
        info.setSex(data.getSex());
        // The persisted token is what loadCompanyKeysOnStart checks after a restart.
        UserSp.putString(UserConstant.KEY_TOKEN, StringUtil.nullToString(data.getToken()));
        UserSp.putString(UserConstant.KEY_PHONE_NUMBER, StringUtil.nullToString(data.getTel()));
        // A missing menu list is stored as an empty list, so the saved JSON is "[]" and lookups
        // find nothing.
        menuList = data.getMenuList() != null ? data.getMenuList() : new ArrayList<LoginResult.MenuItem>();
        UserSp.putString(KEY_MENU_LIST, new Gson().toJson(menuList));
        addAlias(data.getMemberId());
        if (notifyLogin) {
            // The company request is asynchronous, so OnLoginEvent is posted before the company
            // list is saved.
            loadCompanyKeys();
            EventManager.post(new OnLoginEvent(true));
            // 网页（WebViewFragment）收到后把登录信息交给页面的 loginSuccess
            EventManager.postSticky(new OnSendLoginDataToWebEvent());
        }
    }

    /**
     * 取登录用户可切换的企业（与企业列表页同一请求），存入 UserInfo 的企业列表与当前企业 key
     */
    public static void loadCompanyKeys() {
        HttpUtil.commonApi().getCompanyKey(new HashMap<String, String>())
                .compose(RxScheduler.<CompanyKeyResult>Obs_io_main())
                .subscribe(new BaseObserver<CompanyKeyResult>() {
                    @Override
                    public void onSuccess(CompanyKeyResult response) {
                        // saveCompanyKeyList ignores an empty list, so the earlier companies and
                        // key stay in UserInfo.
                        GlobalInfoUtil.getInstance().saveCompanyKeyList(response.getData());
                    }
                });
    }

    /**
     * 带着本地保存的登录启动时，UserInfo 还没有企业列表就取一次
     */
    public static void loadCompanyKeysOnStart() {
        // No persisted token means there is no login to load for, and an existing list means the
        // fetch already happened.
        if (StringUtil.isNotEmpty(UserSp.getString(UserConstant.KEY_TOKEN)) && UserInfo.get().getCompanyKeyList() == null) {
            loadCompanyKeys();
        }
    }

    public static void updateNickName(String nickName) {
        UserInfo.get().setNickName(nickName);
    }

    public static void updatePhotoUrl(String photoUrl) {
        UserInfo.get().setHeadIcon(photoUrl);
    }

    public static void updateTel(String tel) {
        UserInfo.get().setTel(tel);
        // Only the phone is persisted here; nickname and photo updates live only in memory.
        UserSp.putString(UserConstant.KEY_PHONE_NUMBER, tel);
    }

    /**
     * 退出登录：清空内存中的用户、本地令牌与菜单，解除推送别名（手机号留作下次登录预填）
     */
    public static void clearUserInfo() {
        UserInfo info = UserInfo.get();
        info.setToken(null);
        info.setMemberId(0);
        info.setNickName(null);
        info.setHeadIcon(null);
        info.setTel(null);
        info.setWyToken(null);
        info.setCompanyKey(null);
        info.setCompanyKeyList(null);
        UserSp.remove(UserConstant.KEY_TOKEN);
        UserSp.remove(KEY_MENU_LIST);
        // Resetting the cache makes menus() re-read UserSp, where the menu key is now gone, giving
        // an empty list.
        menuList = null;
        // Dropping the sticky event keeps a web page opened after logout from receiving the
        // earlier login.
        EventBus.getDefault().removeStickyEvent(OnSendLoginDataToWebEvent.class);
        removeAlias();
    }

    private static List<LoginResult.MenuItem> menus() {
        if (menuList == null) {
            String json = UserSp.getString(KEY_MENU_LIST);
            // The TypeToken keeps the element type, so Gson builds MenuItem objects rather than
            // maps.
            menuList = StringUtil.isEmpty(json) ? new ArrayList<LoginResult.MenuItem>()
                    : new Gson().<List<LoginResult.MenuItem>>fromJson(json, new TypeToken<List<LoginResult.MenuItem>>() {
            }.getType());
        }
        return menuList;
    }

    /**
     * 登录时下发的菜单中编码对应的菜单 id，没有时为 0
     */
    public static int getMenuIdByCode(String code) {
        // A null code matches nothing and returns 0; with duplicate codes the first item wins.
        for (LoginResult.MenuItem item : menus()) {
            if (code != null && code.equals(item.getCode())) {
                return item.getMenuId();
            }
        }
        return 0;
    }

    /**
     * 当前账号的菜单里是否有该功能（按菜单名或编码）
     */
    public static boolean hasPermission(String serviceName, String dataPermission) {
        for (LoginResult.MenuItem item : menus()) {
            // A null serviceName gives false; the first item whose name or code equals it gives
            // true.
            if (serviceName != null && (serviceName.equals(item.getMenuName()) || serviceName.equals(item.getCode()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 推送别名绑定 memberId，消息按用户下发
     */
    public static void addAlias(int memberId) {
        // memberId 0 is the value clearUserInfo sets, so no alias is bound for it.
        if (memberId != 0) {
            AliPush.get().addAlias(String.valueOf(memberId));
        }
    }

    public static void removeAlias() {
        AliPush.get().removeAlias();
    }

    /**
     * 设备 id：推送设备号，未注册时用 Constants.USER_DEVICE_ID
     */
    public static String getDeviceid() {
        String id = AliPush.get().getDeviceId();
        return StringUtil.isNotEmpty(id) ? id : Constants.USER_DEVICE_ID;
    }
}
