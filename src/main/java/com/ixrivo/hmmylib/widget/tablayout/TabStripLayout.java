package com.ixrivo.hmmylib.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivo.hmmylib.widget.tablayout.listener.OnTabSelectListener;

/**
 * A row of equal-width text tabs, one of them current. The tab layouts build their tabs on it.
 */
abstract class TabStripLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#25de3e");
    private static final int UNSELECTED_COLOR = Color.parseColor("#666666");

    private int currentTab;
    private OnTabSelectListener listener;

    TabStripLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces all tabs by the given titles; the current tab is kept if it still exists.
     */
    protected void buildTabs(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 16, 8, 16);
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (currentTab >= titles.length) currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getChildCount()) return;
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            onTabStyled(tab, i, selected);
        }
    }

    /** Lets a layout add its own look (icons) to a tab after its state changed. */
    protected void onTabStyled(TextView tab, int position, boolean selected) {
    }
}
