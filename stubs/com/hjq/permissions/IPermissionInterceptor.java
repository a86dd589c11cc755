/*
 * Stand-in for XXPermissions IPermissionInterceptor: runs a request for permissions that are not all
 * granted yet. The default asks the system (Activity.requestPermissions through a headless
 * fragment of a FragmentActivity) and reports the granted and the denied ones to the callback.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.request(activity, allPermissions, callback);
    }
}
