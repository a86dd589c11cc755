/*
 * Builds a plain loading dialog in code: a centred spinner above a fixed text, padded on every
 * side.
 */
package com.ixrivo.hmmylib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框（showLoading/hideLoading 共用）。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        root.addView(tv);
        setContentView(root);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }
}
