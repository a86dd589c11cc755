/*
 * Stand-in for BubbleLayout (com.daasuu.bl): a FrameLayout drawn as a rounded speech bubble in
 * one colour, with a small arrow on the side named by its ArrowDirection; the children are padded
 * clear of the arrow.
 */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornersRadius;
    private final int basePadding;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The bl_ attributes in the AttributeSet are never read. Arrow size, corner radius and colour
     * are fixed at 8dp and white unless set in code, while the library takes them from XML.
     */
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        arrowWidth = 8 * d;
        arrowHeight = 8 * d;
        cornersRadius = 8 * d;
        basePadding = (int) (8 * d);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyPadding();
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(ArrowDirection direction) {
        this.arrowDirection = direction == null ? ArrowDirection.LEFT : direction;
        applyPadding();
        invalidate();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private void applyPadding() {
        int a = (int) arrowWidth;
        // Any padding set in XML or in code is replaced here by a fixed 8dp plus the arrow. The
        // library keeps the existing padding and adds the arrow size to the side it points from.
        setPadding(basePadding + (arrowDirection == ArrowDirection.LEFT ? a : 0),
                basePadding + (arrowDirection == ArrowDirection.TOP ? a : 0),
                basePadding + (arrowDirection == ArrowDirection.RIGHT ? a : 0),
                basePadding + (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(arrowDirection == ArrowDirection.LEFT ? arrowWidth : 0,
                arrowDirection == ArrowDirection.TOP ? arrowWidth : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? arrowWidth : 0),
                h - (arrowDirection == ArrowDirection.BOTTOM ? arrowWidth : 0));
        path.reset();
        path.addRoundRect(body, cornersRadius, cornersRadius, Path.Direction.CW);
        // the arrow sits near the start of its side, like a chat bubble's tail
        float at = cornersRadius + arrowHeight;
        switch (arrowDirection) {
            case LEFT:
                path.moveTo(body.left, at - arrowHeight / 2);
                path.lineTo(0, at);
                path.lineTo(body.left, at + arrowHeight / 2);
                break;
            case RIGHT:
                path.moveTo(body.right, at - arrowHeight / 2);
                path.lineTo(w, at);
                path.lineTo(body.right, at + arrowHeight / 2);
                break;
            case TOP:
                path.moveTo(at - arrowHeight / 2, body.top);
                path.lineTo(at, 0);
                path.lineTo(at + arrowHeight / 2, body.top);
                break;
            default:
                path.moveTo(at - arrowHeight / 2, body.bottom);
                path.lineTo(at, h);
                path.lineTo(at + arrowHeight / 2, body.bottom);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
