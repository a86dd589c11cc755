/*
 * Stand-in for the phone's back camera as the QR scan screens (com.ixrivo.qr) use it. There is no
 * camera here: what the lens sees is the picture last put in front of it with show() (a printed or
 * on-screen code), or an empty grey scene. open() starts the preview, which hands that picture to the
 * callback as a frame about ten times a second on the camera's own thread until close(). The torch
 * only keeps its state.
 */
package com.ixrivo.standin.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class QrCamera {

    public interface PreviewCallback {
        void onPreviewFrame(Bitmap frame);
    }

    private static final long FRAME_MS = 100;
    private static volatile Bitmap inFront;

    private final Thread thread;
    private volatile boolean open = true;
    private volatile boolean torch;

    /** Puts a picture in front of the lens (null: nothing but the empty scene). */
    public static void show(Bitmap picture) {
        inFront = picture;
    }

    public static QrCamera open(PreviewCallback callback) {
        return new QrCamera(callback);
    }

    private QrCamera(PreviewCallback callback) {
        thread = new Thread(() -> {
            Bitmap empty = null;
            while (open) {
                Bitmap frame = inFront;
                if (frame == null) {
                    if (empty == null) {
                        empty = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
                        empty.eraseColor(Color.GRAY);
                    }
                    frame = empty;
                }
                callback.onPreviewFrame(frame);
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "qr-camera");
        thread.setDaemon(true);
        thread.start();
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    public boolean isTorchOn() {
        return torch;
    }

    public void close() {
        open = false;
        thread.interrupt();
    }
}
