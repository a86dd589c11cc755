/*
 * A centered XPopup dialog showing download progress. onProgress stores the value and updates the
 * bar and percent label once they exist, and onCreate replays the stored value so earlier reports
 * appear when the popup opens. The cancel button calls onCancelClick and then dismisses, and
 * onDismiss calls diyDismiss.
 */
package com.ixrivo.community.widget.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivo.community.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 文件下载进度：进度条和百分比，"取消下载"通知监听方后关闭。
 */
public class CenterProgressDialog extends CenterPopupView {

    private DialogListener dialogListener;
    private ProgressBar pbDownload;
    private TextView tvProgress;
    /**
     * The last value passed to onProgress, kept so onCreate can show it.
     */
    private int progress;

    public CenterProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_center_progress;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pbDownload = findViewById(R.id.pb_download);
        tvProgress = findViewById(R.id.tv_progress);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onCancelClick();
            }
            // A cancel tap therefore reaches onCancelClick first, and diyDismiss later through
            // onDismiss.
            dismiss();
        });
        onProgress(progress);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (dialogListener != null) {
            dialogListener.diyDismiss();
        }
    }

    /**
     * @param progress 0..100
     */
    public void onProgress(int progress) {
        this.progress = progress;
        // The views are null until onCreate runs, and until then the value is only stored.
        if (pbDownload != null) {
            pbDownload.setProgress(progress);
            tvProgress.setText("下载中 " + progress + "%");
        }
    }

    public interface DialogListener {
        void onCancelClick();

        void diyDismiss();
    }
}
