/*
 * A centered XPopup dialog for video upload progress, showing a thumbnail, the duration as minutes
 * and seconds, a progress bar and a percent label. The URI and duration must be set before the
 * popup is created, since onCreate reads them once. onProgress may come earlier or later; it
 * stores a clamped fraction, which showProgress renders whenever the views exist. Cancel dismisses
 * and then calls onCancelClick, and onDismiss calls diyDismiss.
 */
package com.ixrivo.community.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.util.PicLoader;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Locale;

/**
 * 视频上传进度：视频缩略图、时长、进度条和百分比，"取消上传"停止上传并关闭。
 */
public class VideoUploadDialog extends CenterPopupView {

    private DialogListener dialogListener;
    private Uri videoUri;
    private long duration;
    private float progress;
    private ProgressBar pbUpload;
    private TextView tvProgress;

    public VideoUploadDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_video_upload;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    /**
     * @param duration 视频时长（毫秒）
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pbUpload = findViewById(R.id.pb_upload);
        tvProgress = findViewById(R.id.tv_progress);
        ImageView imgThumb = findViewById(R.id.img_thumb);
        TextView tvDuration = findViewById(R.id.tv_duration);
        // Without a URI, the thumbnail view keeps whatever the layout gives it.
        if (videoUri != null) {
            PicLoader.get().with(getContext()).loadThumbnail(getContext(), UnitUtils.dp2px(60), imgThumb, videoUri);
        }
        // Whole seconds, truncated, split into mm:ss. 125900 ms gives 125 s and shows 02:05.
        // Minutes are not capped at 59, so 3700 s shows 61:40.
        long seconds = duration / 1000;
        tvDuration.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onCancelClick();
            }
        });
        // Shows any progress reported before the views existed.
        showProgress();
    }

    /**
     * @param fraction 已上传的比例 0..1
     */
    public void onProgress(float fraction) {
        // Clamped into 0..1, so 1.2 shows 100% and -0.1 shows 0%.
        progress = Math.max(0f, Math.min(1f, fraction));
        showProgress();
    }

    private void showProgress() {
        // Before onCreate the views are null, and the value waits in progress.
        if (pbUpload == null) {
            return;
        }
        // Rounded to the nearest percent, so 0.456 becomes 46.
        int percent = Math.round(progress * 100);
        pbUpload.setProgress(percent);
        tvProgress.setText("上传中 " + percent + "%");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (dialogListener != null) {
            dialogListener.diyDismiss();
        }
    }

    public interface DialogListener {
        void diyDismiss();

        void onCancelClick();
    }
}
