/* Stand-in for XXPermissions OnPermissionCallback: the granted and the denied permissions of one request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions were granted; all is true when every asked permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions were refused; never is true when one of them can no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
