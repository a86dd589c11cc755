/*
 * Keeps a static table of ServiceBean entries built from UserService path constants, and looks up
 * an entry's module from a request path.
 */
package com.ixrivo.community.common.http.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceUtil {
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static List<ServiceBean> serviceList = new ArrayList<>();

    static {
        serviceList.add(new ServiceBean("我的", "新增企业", UserService.addCompany));
        serviceList.add(new ServiceBean("我的", "修改密码", UserService.modifyPassword));
        serviceList.add(new ServiceBean("我的", "修改手机号", UserService.modifyPhone));
        serviceList.add(new ServiceBean("我的", "修改昵称", UserService.changeNickname));
        serviceList.add(new ServiceBean("我的", "修改头像", UserService.updateHeadIcon));
        serviceList.add(new ServiceBean("我的", "注销登录", UserService.logout));
    }

    /**
     * Scans the table in order and returns getModule() of the first entry whose getUrl() equals
     * url exactly, or an empty string if none does. A null url throws NullPointerException.
     */
    public static String getModuleByUrl(String url) {
        String module = "";
        for (int i = 0; i < serviceList.size(); i++) {
            if (url.equals(serviceList.get(i).getUrl())) {
                module = serviceList.get(i).getModule();
                break;
            }
        }
        return module;
    }

}
