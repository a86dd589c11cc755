/*
 * Turns a pinch into discrete zoom steps: each scale event is reported as one step in or out, and
 * the end of the pinch is reported once.
 */
package com.ixrivo.player.view;

import android.view.ScaleGestureDetector;

/**
 * 双指缩放：张开时 zoomLarge，捏合时 zoomLittle，手指抬起时 zoomEnd。
 */
public class ScaleGesture implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureListener listener;

    public ScaleGesture(ScaleGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (factor > 1f) {
            listener.zoomLarge();
        } else if (factor < 1f) {
            listener.zoomLittle();
        }
        // Returning true resets the factor's base, so each event compares with the previous one; a
        // factor of exactly 1 fires nothing.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.zoomEnd();
    }

    public interface ScaleGestureListener {
        void zoomLarge();

        void zoomLittle();

        void zoomEnd();
    }
}
