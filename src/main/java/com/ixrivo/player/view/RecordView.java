/*
 * Owns one Camera and a full-size TextureView: the camera previews onto the texture, and the
 * preview is tinted through the view's layer paint. Camera id, zoom step and flash choice live in
 * fields and are applied again after each successful openCamera, so they survive onPause/onResume
 * and camera switches. Recording runs on the main-looper handler: startRecord opens a segment,
 * frameTask grabs a small frame every FRAME_INTERVAL_MS stamped with elapsed time divided by
 * speed, and finishSegment ends it and stores the duration that stopRecord returns once.
 */
package com.ixrivo.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ixrivo.standin.camera.CameraRig;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 拍摄预览：相机画到预览面上，滤镜、缩放、闪光灯和对焦作用在相机上；
 * 拍照取一帧，录制时每 FRAME_INTERVAL_MS 取一帧交给编码器写入当前分段文件。
 */
public class RecordView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * With speed 2, frame stamps advance about 50 ms per tick; with speed 1/3, about 300 ms.
     */
    private static final int FRAME_INTERVAL_MS = 100;
    private static final int FRAME_WIDTH = 180;
    private static final int FRAME_HEIGHT = 320;
    private static final int PICTURE_WIDTH = 540;
    private static final int PICTURE_HEIGHT = 960;

    private final TextureView surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint previewPaint = new Paint();
    private Camera camera;
    private int cameraId = 0;
    /**
     * Zoom step where 1 means no zoom; it is stored even with no camera open and applied on the
     * next open.
     */
    private int zoomValue = 1;
    private boolean flashOn;
    /**
     * Private copy of the last filter, also passed into every rendered frame so pictures and
     * recordings match the tinted preview.
     */
    private ColorMatrix filter = new ColorMatrix();

    /**
     * Null whenever no segment is being written; frameTask stops rescheduling itself once it sees
     * null.
     */
    private CameraRig.Segment segment;
    private long recordStart;
    private float speed = 1f;
    private long finishedDuration;
    private RecordListener recordListener;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new TextureView(context);
        surface.setSurfaceTextureListener(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface SavePictureListener {
        void onSaveSuccess(Bitmap bitmap);
    }

    /**
     * 录制进度：当前分段的成片时长（毫秒）
     */
    public interface RecordListener {
        void onRecordProgress(long durationMs);
    }

    public void onResume() {
        openCamera();
    }

    /**
     * 页面不可见时结束正在写的分段（时长留给随后的 stopRecord）并释放相机
     */
    public void onPause() {
        finishSegment();
        releaseCamera();
    }

    public void exitRecord() {
        finishSegment();
        releaseCamera();
        // Also drops queued frameTask runs and takePicture posts that have not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void changeColorFilter(ColorMatrix colorMatrix) {
        filter = new ColorMatrix(colorMatrix);
        previewPaint.setColorFilter(new ColorMatrixColorFilter(filter));
        surface.setLayerPaint(previewPaint);
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getSurfaceWidth() {
        return surface.getWidth();
    }

    public int getSurfaceHeight() {
        return surface.getHeight();
    }

    /**
     * @param type 1 放大一级，2 缩小一级；只算出数值，由调用方决定是否 setZoomValue
     */
    public int getZoomValue(int type) {
        return type == 1 ? zoomValue + 1 : zoomValue - 1;
    }

    public void setZoomValue(int value) {
        zoomValue = value;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Maps step 1 to zoom 0 and step 100 to getMaxZoom(); with maxZoom 60, step 50 gives
            // round(49 × 60 / 99) = 30.
            parameters.setZoom(Math.round((value - 1) * parameters.getMaxZoom() / 99f));
            camera.setParameters(parameters);
        }
    }

    /**
     * 前后摄像头互换；换过去打不开时留在原来的摄像头。闪光灯随之关闭。
     */
    public void switchCamera() {
        int old = cameraId;
        // The old id is kept so a failed open of the other camera can fall back to it.
        releaseCamera();
        cameraId = old == 0 ? 1 : 0;
        // Clearing flashOn first makes applyFlash inside openCamera select FLASH_MODE_OFF.
        flashOn = false;
        openCamera();
        if (camera == null) {
            cameraId = old;
            openCamera();
        }
    }

    public void setFlash(boolean on) {
        flashOn = on;
        applyFlash();
    }

    public void takePicture(final SavePictureListener listener) {
        // The frame is grabbed later on the main looper, and the listener is called there.
        handler.post(() -> listener.onSaveSuccess(frame(PICTURE_WIDTH, PICTURE_HEIGHT)));
    }

    /**
     * 开始写一个分段：成片以 speed 倍速播放，进度按成片时长回调
     */
    public void startRecord(File out, float speed, boolean withAudio, RecordListener listener) throws IOException {
        finishSegment();
        // Resetting after finishSegment discards the duration of a segment cut short here, so
        // stopRecord reports only the new one.
        finishedDuration = 0;
        segment = CameraRig.startSegment(out, withAudio);
        this.speed = speed;
        recordListener = listener;
        recordStart = SystemClock.uptimeMillis();
        // The first frame runs on a later loop pass with a stamp near 0, then reschedules itself.
        handler.post(frameTask);
    }

    /**
     * 结束当前分段，返回它的成片时长（毫秒）；太短没有成片时返回 0 并删掉文件
     */
    public long stopRecord() {
        finishSegment();
        long duration = finishedDuration;
        finishedDuration = 0;
        return duration;
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (segment == null) {
                return;
            }
            // Example: 4000 ms after the start at speed 2 the stamp is 2000 ms; at speed 1/3 it is
            // 12000 ms.
            long pts = (long) ((SystemClock.uptimeMillis() - recordStart) / speed);
            try {
                segment.addFrame(frame(FRAME_WIDTH, FRAME_HEIGHT), pts);
            } catch (IOException e) {
                // A failed write abandons the segment without a progress callback and without
                // storing a new duration.
                segment.abort();
                segment = null;
                return;
            }
            if (recordListener != null) {
                recordListener.onRecordProgress(pts);
            }
            // The listener may have stopped recording, so the task reschedules only while a
            // segment is still open.
            if (segment != null) {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    private void finishSegment() {
        if (segment == null) {
            return;
        }
        // Pending frame runs are removed first so none writes to the finished segment.
        handler.removeCallbacks(frameTask);
        CameraRig.Segment current = segment;
        segment = null;
        long duration = (long) ((SystemClock.uptimeMillis() - recordStart) / speed);
        // An elapsed output time of 0, as with a stop in the same millisecond as the start, aborts
        // instead of finishing.
        if (duration <= 0) {
            current.abort();
            return;
        }
        try {
            finishedDuration = current.finish(duration);
        } catch (IOException e) {
            current.abort();
        }
    }

    private Bitmap frame(int width, int height) {
        // Before the texture is available there is no preview picture and render receives null.
        Bitmap picture = surface.isAvailable() ? surface.getBitmap(width, height) : null;
        return CameraRig.render(picture, width, height, cameraId, zoomValue, SystemClock.uptimeMillis(), filter);
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(90);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later.
            if (surface.isAvailable()) {
                camera.setPreviewTexture(surface.getSurfaceTexture());
            }
            camera.startPreview();
            // A freshly opened camera has default settings, so flash and zoom are set again from
            // the fields.
            applyFlash();
            if (zoomValue > 1) {
                setZoomValue(zoomValue);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure leaves camera null, which switchCamera checks to fall back.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Cameras that list no such mode, or no flash modes at all, are left as they are.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(texture);
                camera.startPreview();
            } catch (IOException e) {
                releaseCamera();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the TextureView release the SurfaceTexture itself; only the preview
        // is stopped here and the camera stays open.
        if (camera != null) {
            camera.stopPreview();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
