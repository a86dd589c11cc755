package com.ixrivo.community.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the garden cards of the message list apart: a gap around each card and above the first.
 */
public class MessageItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = Math.round(view.getResources().getDisplayMetrics().density * 10);
        int position = parent.getChildAdapterPosition(view);
        outRect.set(gap, position == 0 ? gap : 0, gap, gap);
    }
}
