/*
 * Builds XXPermissions requests. The Fragment variant uses the fragment's host activity, and
 * requireActivity throws when the fragment is detached.
 */
package com.ixrivo.community.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;

/**
 * 权限申请入口：Fragment 与 Activity 统一交给宿主 Activity 申请
 */
public class PermissionUtil {

    public static XXPermissions get(Fragment fragment) {
        return XXPermissions.with(fragment.requireActivity());
    }

    public static XXPermissions get(Context context) {
        return XXPermissions.with(context);
    }
}
