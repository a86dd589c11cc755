/*
 * Record button with both hold-to-record and tap: a long-press timer started on touch-down
 * switches into recording, release stops a held recording, and a quick tap becomes a click. The
 * recording flag drives both the drawing and the listener, and only startRecord and cancelRecord
 * change it.
 */
package com.ixrivo.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拍摄按钮：按住超过长按时间开始拍、松手停；轻点交给点击（页面用点击切换开始/停止）。
 * 拍摄中圆心变成方块。
 */
public class CircleRecordView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordChangeListener listener;
    private boolean recording;
    private boolean holding;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // holding marks that this gesture started the recording, so its release must stop it.
            holding = true;
            startRecord();
        }
    };

    public CircleRecordView(Context context) {
        this(context, null);
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRecordChangeListener(OnRecordChangeListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecord() {
        // Repeated starts are ignored, so onEventDown fires once per recording.
        if (recording) {
            return;
        }
        recording = true;
        invalidate();
        if (listener != null) {
            listener.onEventDown();
        }
    }

    public void cancelRecord() {
        holding = false;
        // The pending long press is always dropped, even when nothing is recording, so a leftover
        // timer cannot start a recording later.
        removeCallbacks(longPress);
        if (!recording) {
            return;
        }
        recording = false;
        invalidate();
        if (listener != null) {
            listener.onEventUp();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (listener != null) {
                listener.onDontTouch();
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                holding = false;
                // While already recording no timer is set, so a tap falls through to performClick
                // on release.
                if (!recording) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // Held: stop. Released before the long-press timeout: treated as a click, with no
                // recording callback from this view.
                if (holding) {
                    cancelRecord();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                // Cancel stops only a recording started by holding and never clicks.
                if (holding) {
                    cancelRecord();
                }
                return true;
        }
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
        canvas.drawCircle(cx, cy, r - r / 16, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFE2C55);
        if (recording) {
            // While recording, the red disc becomes a square of side 2r/3 centred in the ring.
            canvas.drawRect(cx - r / 3, cy - r / 3, cx + r / 3, cy + r / 3, paint);
        } else {
            canvas.drawCircle(cx, cy, r * 0.7f, paint);
        }
    }

    public interface OnRecordChangeListener {
        void onEventDown();

        void onEventUp();

        void onDontTouch();
    }
}
