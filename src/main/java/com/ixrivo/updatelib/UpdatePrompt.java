/*
 * Shows the new-version dialog and, when the user accepts, runs the download and install steps in
 * order. The dialog's button starts download(), which opens a progress box and then hands the
 * request to the app's IUpdateHttpService. That service's callbacks move the progress bar, close
 * the box, and on success pass the saved APK to the system installer through a FileProvider URI.
 * The dialog and progress fields are set up in showProgress() and then shared with the callbacks,
 * which is why setProgress and dismissProgress check for null. Download and install failures are
 * reported to XUpdate as DOWNLOAD_FAILED.
 */
package com.ixrivo.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixrivo.updatelib.entity.CheckVersionResult;
import com.ixrivo.updatelib.entity.UpdateError;
import com.ixrivo.updatelib.service.IUpdateHttpService;

import java.io.File;
import java.util.Locale;

/**
 * 新版本提示：版本号、大小和更新说明，“立即更新”用全局网络实现下载安装包（进度框），下载完交给系统安装；
 * 强制更新时没有“以后再说”，提示框也不能取消。
 */
class UpdatePrompt {
    /**
     * Name of the cache subfolder that holds downloaded APKs.
     */
    static final String APK_DIR = "xupdate";

    private final Context context;
    private final CheckVersionResult.DataBean version;
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView tvProgress;

    UpdatePrompt(Context context, CheckVersionResult.DataBean version) {
        this.context = context;
        this.version = version;
    }

    void show() {
        // No prompt is shown when the Activity is finishing, because its window is going away and
        // a dialog could not attach to it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (version.getApkSize() > 0) {
            // apkSize is in bytes: for example, 15728640 / 1024 / 1024 gives "15.0M". Locale.US
            // keeps the decimal point a dot on every device. A size of 0 or less leaves the line
            // out.
            message.append(String.format(Locale.US, "新版本大小：%.1fM\n", version.getApkSize() / 1024f / 1024f));
        }
        if (version.getUpdateContent() != null) {
            message.append(version.getUpdateContent());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("是否升级到" + version.getVersionNumber() + "版本？")
                .setMessage(message.toString())
                .setCancelable(!version.isForceUpdate())
                .setPositiveButton("立即更新", (dialog, which) -> download());
        if (!version.isForceUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download() {
        // Falls back to internal cache when external storage is unavailable. The file is saved as
        // "app-<version>.apk" inside the xupdate folder.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, APK_DIR);
        // Opened before the request starts, so that progress callbacks find a bar to update.
        showProgress();
        XUpdate.get().getHttpService().download(version.getDownloadUrl(), dir.getPath(), "app-" + version.getVersionNumber() + ".apk",
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        setProgress(0);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is treated as a fraction from 0 to 1 and scaled to the bar's
                        // 0–100 range: for example, 0.425 gives 43.
                        setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissProgress();
                        install(file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgress();
                        XUpdate.get().onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "安装包下载失败：" + throwable.getMessage()));
                    }
                });
    }

    private void showProgress() {
        // A 20dp padding converted to pixels: with a density of 3.0 it becomes 60px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        tvProgress = new TextView(context);
        content.addView(progressBar);
        content.addView(tvProgress);
        // Cannot be cancelled, so the box stays until a success or error callback closes it.
        progressDialog = new AlertDialog.Builder(context)
                .setTitle("正在下载新版本")
                .setView(content)
                .setCancelable(false)
                .show();
        setProgress(0);
    }

    private void setProgress(int percent) {
        // tvProgress is created together with progressBar, so checking one covers both.
        if (progressBar != null) {
            progressBar.setProgress(percent);
            tvProgress.setText(percent + "%");
        }
    }

    private void dismissProgress() {
        // Skips dismissing when the box was never shown or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 交给系统安装（经应用的 FileProvider 共享安装包）
     */
    private void install(File apk) {
        // The authority must match the FileProvider declared by the app. FileProvider also rejects
        // files outside its configured paths, so the cache folder above has to be covered.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device with no app that handles the APK type is reported as a download failure.
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "无法安装：" + e.getMessage()));
        }
    }
}
