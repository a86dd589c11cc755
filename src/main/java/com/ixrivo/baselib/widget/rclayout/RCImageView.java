/*
 * Draws its image clipped to a rounded rectangle, with an 8dp corner radius, over the full view
 * bounds.
 */
package com.ixrivo.baselib.widget.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（圆角半径 8dp）。
 */
public class RCImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw from density: 8dp at density 3 gives a 24 pixel radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        // The reused path is reset so that round rects from earlier draws do not pile up.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw limits the clip to the image;
        // the background, drawn before onDraw, stays unclipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
