/*
 * Draws a row of step markers on the canvas from the titles given to setSteps and the index given
 * to setCurrentStep; both setters trigger a redraw. onMeasure takes the offered width and a 56 dp
 * height. onDraw splits the width into equal cells, one circle and title per cell, with a joining
 * line before every circle after the first.
 */
package com.ixrivo.hmmylib.widget.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal step indicator: one circle per step joined by lines, each step's title below it.
 * Steps up to the current one are drawn in the done colour, later ones in grey.
 */
public class FlowViewHorizontal extends View {
    private static final int DONE_COLOR = 0xFF2BB673;
    private static final int TODO_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so onDraw draws nothing until setSteps is called.
     */
    private String[] steps = new String[0];
    private int current;

    public FlowViewHorizontal(Context context) {
        this(context, null);
    }

    public FlowViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setSteps(String... steps) {
        this.steps = steps;
        invalidate();
    }

    /**
     * Index of the step reached (0-based).
     */
    public void setCurrentStep(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        // Width follows the parent's spec; height asks for 56 dp unless the spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.length;
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 7 * density;
        float cy = radius + 8 * density;
        // One equal cell per step: with a 300 px width and 3 steps, each cell is 100 px and the
        // circles sit at x 50, 150 and 250.
        float cell = (float) getWidth() / n;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < n; i++) {
            float cx = cell * i + cell / 2;
            // Steps at or before current use the done colour. A negative current leaves every step
            // grey, and one past the end colours them all.
            int color = i <= current ? DONE_COLOR : TODO_COLOR;
            if (i > 0) {
                paint.setColor(color);
                // The segment leading into step i takes step i's colour and stops one radius short
                // of both circles.
                canvas.drawLine(cx - cell + radius, cy, cx - radius, cy, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(i <= current ? Color.DKGRAY : Color.GRAY);
            canvas.drawText(steps[i], cx, cy + radius + 18 * density, paint);
        }
    }
}
