/*
 * Draws a white ring around a white disc that shrinks while pressed, and turns touch events into
 * listener calls plus a normal click on release.
 */
package com.ixrivo.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍照按钮：按下时缩小、松开时复原并点击。
 */
public class CircleCameraView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordChangeListener listener;
    private boolean pressing;

    public CircleCameraView(Context context) {
        this(context, null);
    }

    public CircleCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRecordChangeListener(OnRecordChangeListener listener) {
        this.listener = listener;
    }

    public void cancelRecord() {
        pressing = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button still reports the touch through onDontTouch, then declines the event.
        if (!isEnabled()) {
            if (listener != null) {
                listener.onDontTouch();
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                invalidate();
                if (listener != null) {
                    listener.onEventDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release restores the disc, calls onEventUp and only then performClick, so a
                // click listener runs after onEventUp.
                cancelRecord();
                if (listener != null) {
                    listener.onEventUp();
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the disc with no callback and no click.
                cancelRecord();
                return true;
        }
        // Other actions are consumed so the button keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        paint.setColor(Color.WHITE);
        // The ring radius is r − r/16 with stroke width r/8, so its outer edge lands exactly on r:
        // with r 100 the stroke spans 87.5 to 100.
        canvas.drawCircle(cx, cy, r - r / 16, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r * (pressing ? 0.55f : 0.7f), paint);
    }

    public interface OnRecordChangeListener {
        void onEventDown();

        void onEventUp();

        void onDontTouch();
    }
}
