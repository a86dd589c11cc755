/*
 * One AtomicBoolean, scanning, gates decoding: setupCamera sets it, the first frame that decodes
 * clears it with compareAndSet, onPickBack clears it for the album path, and onDealFail sets it
 * again only while a camera is open. Camera frames keep updating qr_preview whether or not
 * decoding is on, and camera results are moved to the main thread with runOnUiThread.
 */
package com.ixrivo.qr.qrcode.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrivo.community.R;
import com.ixrivo.hmmylib.base.CommonBaseActivity;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.ixrivo.qr.qrcode.util.QrUtil;
import com.ixrivo.standin.camera.QrCamera;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫码页基类：相机预览逐帧用 zxing 识别，识别出的内容交给 onScanResult（之后暂停识别，onDealFail 恢复）；
 * 相册图片由 onPickBack 识别，识别不出时交给 onScanResult 空串。
 * 布局里可有 qr_preview（预览）、img_back（返回）、btn_flash（闪光灯）、head_right（相册）。
 */
public abstract class QrCodeActivity extends CommonBaseActivity {
    /**
     * True only while camera frames may be decoded; it is shared between the frame callback and
     * UI-thread methods, hence atomic.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    private QrCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 是否用相机扫码（子类申请到相机权限后调用 setupCamera）
     */
    protected boolean needCamera() {
        return true;
    }

    protected void init() {
        setClick(R.id.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setClick(R.id.head_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickClick();
            }
        });
        setClick(R.id.btn_flash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch button does nothing until setupCamera has opened the camera; the
                // selected state is read back from the camera rather than assumed.
                if (camera != null) {
                    camera.setTorch(!camera.isTorchOn());
                    v.setSelected(camera.isTorchOn());
                }
            }
        });
    }

    /**
     * Views the layout lacks are skipped, so a subclass layout may omit any of the buttons.
     */
    private void setClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 打开相机开始识别
     */
    protected void setupCamera() {
        // A second call keeps the camera that is already open.
        if (camera != null) {
            return;
        }
        final ImageView preview = findViewById(R.id.qr_preview);
        scanning.set(true);
        camera = QrCamera.open(new QrCamera.PreviewCallback() {
            // Last bitmap posted to the preview, compared by identity so the same Bitmap object is
            // not posted twice in a row.
            private Bitmap shown;

            @Override
            public void onPreviewFrame(final Bitmap frame) {
                if (preview != null && frame != shown) {
                    shown = frame;
                    preview.post(new Runnable() {
                        @Override
                        public void run() {
                            preview.setImageBitmap(frame);
                        }
                    });
                }
                if (!scanning.get()) {
                    return;
                }
                final String text = QrUtil.decode(frame);
                // compareAndSet lets only one decoded frame win, so onScanResult fires once until
                // onDealFail enables scanning again.
                if (text != null && scanning.compareAndSet(true, false)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A result queued while the activity is finishing is dropped.
                            if (!isFinishing()) {
                                onScanResult(text);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 相册选图，选好后子类调用 onPickBack
     */
    protected void onPickClick() {
    }

    /**
     * 识别相册图片
     */
    protected void onPickBack(final String path) {
        // Camera decoding pauses so a camera result cannot arrive alongside the album result; it
        // stays paused until onDealFail.
        scanning.set(false);
        showLoading();
        Observable.fromCallable(() -> {
            String text = QrUtil.decode(path);
            // RxJava 2 does not allow null from fromCallable, so a picture without a code is
            // passed on as an empty string.
            return text == null ? "" : text;
        }).compose(RxScheduler.<String>Obs_io_main())
                .as(this.<String>bindAutoDispose())
                .subscribe(new SuccessObserver<String>() {
                    @Override
                    public void onSuccess(String text) {
                        hideLoading();
                        onScanResult(text);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        hideLoading();
                        // A decode error reaches the subclass as the same empty string as a
                        // picture without a code.
                        onScanResult("");
                    }
                });
    }

    /**
     * 扫码结果处理不了，继续识别
     */
    protected void onDealFail() {
        // Without an open camera, scanning stays off.
        scanning.set(camera != null);
    }

    protected abstract void onScanResult(String resultString);

    @Override
    protected void onDestroy() {
        // Decoding stops before the camera closes, so frames still arriving are not decoded.
        scanning.set(false);
        if (camera != null) {
            camera.close();
            camera = null;
        }
        super.onDestroy();
    }
}
