/*
 * Horizontal bar that collects its BottomBarItem children once inflation finishes, gives each an
 * equal width and tracks a single selected index starting at 0. A click calls setCurrentItem with
 * that item's position. setCurrentItem ignores positions that are out of range or already current,
 * refreshes every item's status, then tells the listener the old and new positions.
 */
package com.ixrivo.hmmylib.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航条：子 View 中的 BottomBarItem 平分宽度，点击切换选中项并回调（重复点击当前项不回调）。
 * 初始选中第 0 项。
 */
public class BottomBarLayout extends LinearLayout {
    private final List<BottomBarItem> items = new ArrayList<>();
    private int currentItem;
    private OnItemSelectedListener listener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct BottomBarItem children count; other children get no position. With the
        // children item, divider, item, the two items get positions 0 and 1.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                register((BottomBarItem) child);
            }
        }
        updateStatus();
    }

    private void register(BottomBarItem item) {
        // The item's index among registered items, captured here for its click listener.
        final int position = items.size();
        items.add(item);
        LayoutParams lp = (LayoutParams) item.getLayoutParams();
        if (lp != null) {
            // Width 0 with weight 1 splits the bar evenly; with four items each gets a quarter of
            // the width.
            lp.width = 0;
            lp.weight = 1;
            item.setLayoutParams(lp);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
    }

    public void setCurrentItem(int position) {
        // This also returns early when called before inflation has registered any items, because
        // the list is still empty.
        if (position < 0 || position >= items.size() || position == currentItem) {
            return;
        }
        int previous = currentItem;
        currentItem = position;
        updateStatus();
        if (listener != null) {
            listener.onItemSelected(items.get(position), previous, position);
        }
    }

    public BottomBarItem getBottomItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the registered items.
        return items.get(position);
    }

    private void updateStatus() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == currentItem);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
