/*
 * Static helpers that build and immediately show the app's standard dialogs: a confirm/cancel
 * prompt, an item list with an optional title, a settings prompt for denied permissions, a
 * full-screen tap-through image viewer, and a login-expired prompt. Button taps go to an optional
 * callback, and every helper checks that callback for null before calling it. The login-expired
 * prompt is the one helper with shared state, the loginInvalidShowing flag. It reads and writes
 * that flag only on the main thread, so repeated calls from any thread bring up one prompt at a
 * time.
 */
package com.ixrivo.community.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.module.my.login.LoginActivity;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.ixrivo.hmmylib.constant.UserInfo;

import java.util.ArrayList;

/**
 * 常用对话框
 */
public class DialogUtil {
    /**
     * True from when the login-expired dialog is shown until its button is tapped. It is read and
     * written only inside runnables posted to the main looper, so those accesses run one after
     * another on one thread.
     */
    private static boolean loginInvalidShowing;

    /**
     * 标题 + 提示 + 取消/确定
     */
    public static void showCommonHintDialog(Context context, String title, String hint, final HintCallback callback) {
        // The dialog is not cancelable, so back press and outside taps cannot close it. The user
        // must pick a button, and either button also closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(hint)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onClickCancel();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onClickConfirm();
                        }
                    }
                })
                .show();
    }

    /**
     * 选项列表，点选后回调序号
     */
    public static void showBottomDialog(Context context, String[] items, final BottomCallback callback) {
        // which is the zero-based index into items, so tapping the second entry reports 1. The
        // cancel button has a null listener and only closes the list.
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onClickItem(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 带标题的选项列表，点选后回调序号
     */
    public static void showBottomDialog(Context context, String[] items, final BottomCallback callback, String title) {
        // Behaves like the untitled overload, with a title shown above the items.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onClickItem(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 权限被拒绝且不再询问：引导去应用设置页
     */
    public static void showNoPermissionDialog(final Activity activity, String title, String hint) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(hint)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system app-details page for this package, where the user can
                        // grant the permission by hand. The URI has the scheme package and the
                        // app's package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 大图查看：点一下看下一张，最后一张后关闭
     */
    public static void showImageViewerDialog(Context context, View srcView, final int position, final ArrayList<String> paths) {
        // Null or empty paths show nothing at all.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // position is clamped into the list, so position 7 with 3 paths starts at index 2, and a
        // negative position starts at 0. The one-element array lets the click listener change the
        // index it captures.
        final int[] index = {Math.max(0, Math.min(position, paths.size() - 1))};
        PicLoader.get().with(context).loadImage(imageView, paths.get(index[0]));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances one image and does not wrap. With 3 paths starting at 0, taps
                // show 1, then 2, and the third tap dismisses the viewer.
                index[0]++;
                if (index[0] >= paths.size()) {
                    dialog.dismiss();
                } else {
                    PicLoader.get().with(v.getContext()).loadImage(imageView, paths.get(index[0]));
                }
            }
        });
        dialog.show();
    }

    /**
     * 登录失效（任意线程可调用）：在最上层页面提示，确定后清除登录信息并进入登录页。同一时间只弹一个。
     */
    public static void showLoginInvalid() {
        // Posting to the main looper lets background threads call this, since the dialog has to be
        // built on the UI thread. It also makes every check and change of loginInvalidShowing run
        // in order on that thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Activity top = CommunityApp.getApp().getTopActivity();
                // The call is dropped, not queued, when there is no top page, when that page is
                // finishing, or when a prompt is already showing.
                if (top == null || top.isFinishing() || loginInvalidShowing) {
                    return;
                }
                // The flag is set before showing, so a second posted call that runs next sees it
                // and returns.
                loginInvalidShowing = true;
                new AlertDialog.Builder(top)
                        .setTitle("提示")
                        .setMessage("登录已失效，请重新登录")
                        .setCancelable(false)
                        .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the flag, then drops the token both in memory and in
                                // stored preferences before opening the login page from the page
                                // that showed the prompt.
                                loginInvalidShowing = false;
                                UserInfo.get().setToken(null);
                                UserSp.putString(UserConstant.KEY_TOKEN, "");
                                LoginActivity.start(top);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * A null callback means taps only close the dialog.
     */
    public interface HintCallback {
        void onClickConfirm();

        void onClickCancel();
    }

    public interface BottomCallback {
        void onClickItem(int index);
    }
}
