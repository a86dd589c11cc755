/*
 * Builds a vertical tab item in code, a 24 dp icon above 11 sp text. When inflated from XML, it
 * reads its text, two icons and two text colours from attributes. setStatus swaps both the icon
 * and the text colour for the selected state, and the constructor calls it with false so every
 * item starts unselected.
 */
package com.ixrivo.hmmylib.widget.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivo.community.R;

/**
 * 底部导航的一项：图标 + 文字，选中时换图标和文字颜色。
 * 属性：itemText、iconNormal、iconSelected、textColorNormal、textColorSelected。
 */
public class BottomBarItem extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    private Drawable iconNormal;
    private Drawable iconSelected;
    /**
     * Fallback colours, used when the XML leaves out textColorNormal or textColorSelected.
     */
    private int colorNormal = 0xFF999999;
    private int colorSelected = 0xFF2BB673;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        // 24 dp in pixels; at density 3.0 the icon is 72 by 72 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(icon, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
            text.setText(ta.getString(R.styleable.BottomBarItem_itemText));
            iconNormal = ta.getDrawable(R.styleable.BottomBarItem_iconNormal);
            iconSelected = ta.getDrawable(R.styleable.BottomBarItem_iconSelected);
            colorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, colorNormal);
            colorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, colorSelected);
            // Recycling returns the TypedArray to the shared pool, so it must come after every
            // read.
            ta.recycle();
        }
        setStatus(false);
    }

    public void setStatus(boolean selected) {
        text.setTextColor(selected ? colorSelected : colorNormal);
        // Falls back to the normal icon when no selected icon was given. If neither icon exists,
        // the icon view is hidden entirely, so the text does not sit below an empty 24 dp slot.
        Drawable d = selected && iconSelected != null ? iconSelected : iconNormal;
        icon.setImageDrawable(d);
        icon.setVisibility(d == null ? GONE : VISIBLE);
    }
}
