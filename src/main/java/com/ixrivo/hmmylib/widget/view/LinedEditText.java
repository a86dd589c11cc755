package com.ixrivo.hmmylib.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A multi-line text field that rules a line under each text line, like writing paper.
 */
public class LinedEditText extends AppCompatEditText {

    private final Paint linePaint = new Paint();

    public LinedEditText(Context context) {
        this(context, null);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        if (lineHeight > 0) {
            int lines = Math.max(getLineCount(), (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
            int baseline = getPaddingTop() + lineHeight;
            for (int i = 0; i < lines; i++) {
                canvas.drawLine(getPaddingLeft(), baseline, getWidth() - getPaddingRight(), baseline, linePaint);
                baseline += lineHeight;
            }
        }
        super.onDraw(canvas);
    }
}
