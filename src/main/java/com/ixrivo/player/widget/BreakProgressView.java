/*
 * Draws a segmented progress bar from four pieces of state: max, progress, the list of segment
 * start positions and removedTo, the end of the span just deleted. setProgress clamps and reports
 * a percentage, addBreakProgress records a segment start, and removeLastBreakProgress pops the
 * newest start and rolls progress back to it. onDraw paints all of these scaled to the view width.
 */
package com.ixrivo.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段拍摄进度条：进度、每段开头的分隔点；删除最后一段时退回到它的开头，
 * 删掉的部分淡色显示到下一次开拍（resetRemoveStatus）。
 */
public class BreakProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> breaks = new ArrayList<>();
    private int max;
    private int progress;
    private int removedTo;
    private OnBreakProgressListener listener;

    public BreakProgressView(Context context) {
        this(context, null);
    }

    public BreakProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Example with max 60000: 30000 reports 50 percent; 70000 is clamped to 60000, reports 100
        // and calls complete, which repeats on every later call at max.
        this.progress = max > 0 ? Math.max(0, Math.min(progress, max)) : Math.max(0, progress);
        invalidate();
        if (listener != null && max > 0) {
            listener.progress(this.progress * 100 / max);
            if (this.progress >= max) {
                listener.complete();
            }
        }
    }

    public int getCurrentProgress() {
        return progress;
    }

    public void setOnBreakProgressListener(OnBreakProgressListener listener) {
        this.listener = listener;
    }

    public void addBreakProgress(int position) {
        breaks.add(position);
        invalidate();
    }

    /**
     * 去掉最后一段：进度退回最后一个分隔点（没有分隔点时回到 0），然后通知 remove()
     */
    public void removeLastBreakProgress() {
        // removedTo keeps the old end so onDraw can show the deleted span faintly until progress
        // passes it or resetRemoveStatus clears it.
        removedTo = progress;
        progress = breaks.isEmpty() ? 0 : breaks.remove(breaks.size() - 1);
        invalidate();
        if (listener != null) {
            listener.remove();
        }
    }

    public void resetRemoveStatus() {
        removedTo = 0;
        invalidate();
    }

    public void resetAllStatus() {
        breaks.clear();
        progress = 0;
        removedTo = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(0x55FFFFFF);
        canvas.drawRect(0, 0, w, h, paint);
        // No scaling is possible without a positive max, so only the background is drawn.
        if (max <= 0) {
            return;
        }
        if (removedTo > progress) {
            paint.setColor(0x66FACE15);
            canvas.drawRect(x(progress), 0, x(removedTo), h, paint);
        }
        paint.setColor(0xFFFACE15);
        canvas.drawRect(0, 0, x(progress), h, paint);
        paint.setColor(Color.WHITE);
        for (int b : breaks) {
            float bx = x(b);
            // Break markers are 4 pixels wide, centred on each segment start.
            canvas.drawRect(bx - 2, 0, bx + 2, h, paint);
        }
    }

    private float x(int value) {
        // Example: width 600, max 60000 and value 15000 give x 150.
        return getWidth() * (float) value / max;
    }

    public interface OnBreakProgressListener {
        void remove();

        void complete();

        void progress(int percent);
    }
}
