/*
 * Stand-in for XPopup BasePopupView: a FrameLayout holding the popup's own layout
 * (getImplLayoutId, inflated once, then onCreate) that show() puts in an android.app.Dialog.
 * Back and a touch outside dismiss it unless the XPopupCallback's onBackPressed returns true.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Layout inflation, onCreate and callback.onCreated happen only on the first show(). Each show()
 * after that builds a new Dialog around this view, calling beforeShow before it opens, then
 * onShow, and onDismiss when it closes.
 */
public abstract class BasePopupView extends FrameLayout {

    public boolean moveUpToKeyboard = true;
    public XPopupCallback callback;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The popup's own layout, inflated into this view. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** Where the window sits: centre here, bottom for BottomPopupView. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    protected int getPopupWindowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            int layout = getImplLayoutId();
            if (layout != 0) {
                LayoutInflater.from(getContext()).inflate(layout, this, true);
            }
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext()) {
            @Override
            public void onBackPressed() {
                if (callback != null && callback.onBackPressed()) {
                    return;
                }
                super.onBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        // A touch outside always dismisses the popup here. The library's Builder can turn that off
        // with dismissOnTouchOutside, which this stub does not offer.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getPopupWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getPopupGravity());
            window.setSoftInputMode(moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BasePopupView.this.onDismiss();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        if (callback != null) {
            callback.beforeShow();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
