/*
 * Puts an explanatory dialog in front of runtime permission requests made through the permissions
 * library: the system request starts only after the user confirms, and cancelling reports every
 * requested permission as denied.
 */
package com.ixrivo.community.common.permission;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.ixrivo.community.widget.DialogUtil;

import java.util.List;

/**
 * 权限申请拦截器
 * 用于提醒用户权限申请原因
 */
public final class PermissionInterceptor implements IPermissionInterceptor {


    /**
     * Default dialog title used when only a hint is passed.
     */
    private String mTitle = "权限说明";
    private String mHint;

    public PermissionInterceptor(String hint) {
        this.mHint = hint;
    }

    public PermissionInterceptor(String title, String hint) {
        this.mTitle = title;
        this.mHint = hint;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        DialogUtil.showCommonHintDialog(activity, mTitle, mHint, new DialogUtil.HintCallback() {
            @Override
            public void onClickConfirm() {
                launch(activity, allPermissions, callback);
            }

            @Override
            public void onClickCancel() {
                if (callback != null) {
                    // Reports the whole requested list as denied; a null callback is tolerated.
                    callback.onDenied(allPermissions, false);
                }
            }
        });
    }

    private void launch(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        // Calls the interface's default implementation, which performs the real request; the
        // anonymous HintCallback cannot name IPermissionInterceptor.super itself, because that
        // form is only legal in a class that directly implements the interface.
        IPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
    }

}
