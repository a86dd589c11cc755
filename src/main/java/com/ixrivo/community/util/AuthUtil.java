/*
 * Maps a module name to a permission code. The map holds only Constants.MODULE_MY, which yields
 * SYSTEM_CODE + "_my", and a null or unknown module yields an empty string.
 */
package com.ixrivo.community.util;

import com.ixrivo.hmmylib.constant.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口权限编码：受控模块（ServiceUtil 中登记的接口所属模块）对应的菜单编码"系统编码_模块"，
 * 未登记的接口（模块为空）返回空串，不带权限头。
 */
public class AuthUtil {
    private static final Map<String, String> MODULE_CODES = new HashMap<>();

    static {
        MODULE_CODES.put(Constants.MODULE_MY, "my");
    }

    public static String generateAuthCode(String module) {
        String suffix = module == null ? null : MODULE_CODES.get(module);
        if (suffix == null) {
            return "";
        }
        return Constants.SYSTEM_CODE + "_" + suffix;
    }
}
