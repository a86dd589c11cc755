/*
 * Draws a light grey divider below list rows. getItemOffsets reserves space under each row that
 * gets a line, and onDraw paints into that space. Both use hasLine, which leaves out the last
 * adapter item unless drawLast is set.
 */
package com.ixrivo.community.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin light-grey line under each row of a vertical list; drawLast also puts one under the
 * last row.
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final boolean drawLast;

    public ColorDividerItemDecoration(Context context, boolean drawLast) {
        this.drawLast = drawLast;
        // Half a dp, rounded to whole pixels with a floor of one. Density 1.5 gives round(0.75) =
        // 1, and density 3 gives round(1.5) = 2.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setColor(Color.parseColor("#eeeeee"));
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // With drawLast false, a list of 5 items gets lines under positions 0 to 3 only.
        return drawLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom is offset, so rows are pushed apart by exactly the divider height.
        outRect.set(0, 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) continue;
            int top = child.getBottom();
            // The line spans the list width inside its horizontal padding and starts at the
            // child's bottom edge, filling the space that getItemOffsets reserved.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
