/*
 * Part of the XXPermissions stand-in: a headless androidx Fragment that asks the system for
 * permissions (through its FragmentActivity, so the answer comes back to this fragment) and splits
 * the answer into granted and denied lists for the OnPermissionCallback.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static int nextRequestCode = 1;

    private List<String> permissions;
    private OnPermissionCallback callback;
    private int requestCode;
    private boolean asked;

    static void request(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        // Any Activity that is not a FragmentActivity is rejected here. XXPermissions can also run
        // requests from a plain Activity.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("permission requests need a FragmentActivity");
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        fragment.requestCode = nextRequestCode++ & 0xff;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission" + fragment.requestCode).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // re-created by the system without its request: nothing to do
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        if (!asked) {
            asked = true;
            requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] names, int[] results) {
        if (code != requestCode || permissions == null) {
            return;
        }
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            boolean ok = false;
            for (int i = 0; i < names.length && i < results.length; i++) {
                if (p.equals(names[i])) {
                    ok = results[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            (ok ? granted : denied).add(p);
        }
        boolean never = false;
        for (String p : denied) {
            if (activity != null && !activity.shouldShowRequestPermissionRationale(p)) {
                never = true;
            }
        }
        OnPermissionCallback cb = callback;
        callback = null;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (cb == null) {
            return;
        }
        if (!granted.isEmpty()) {
            cb.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            cb.onDenied(denied, never);
        }
    }
}
