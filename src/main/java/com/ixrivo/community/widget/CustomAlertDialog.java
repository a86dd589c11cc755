/*
 * A custom-layout dialog with a title, a hint and cancel and confirm buttons. Callers set text
 * through the chainable title and hint methods, register a listener, then show it. Cancel only
 * dismisses, while confirm dismisses and then calls onConfirm if a listener is set.
 */
package com.ixrivo.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivo.community.R;

/**
 * 标题 + 提示 + 取消/确定 的对话框；确定时回调 onConfirm，取消只关闭。
 */
public class CustomAlertDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvHint;
    private onItemClickListener listener;

    public CustomAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_alert);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvHint = findViewById(R.id.tv_dialog_hint);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when onConfirm runs, so the listener sees a
                // closed dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Returns this so calls can chain, e.g. new CustomAlertDialog(ctx).title(a).hint(b).
     * setOnItemClickListener returns void, so it has to end the chain or be called on its own.
     */
    public CustomAlertDialog title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CustomAlertDialog hint(String hint) {
        tvHint.setText(hint);
        return this;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onConfirm();
    }
}
