/*
 * A six-digit code entry. A row of six framed boxes shows the digits, and an EditText laid over
 * the row receives the real input with its text, background and cursor hidden. After every change,
 * a text watcher copies each character of the input into the box at the same position.
 * getPhoneCode reads the hidden field directly, so the boxes only display it.
 */
package com.ixrivo.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位验证码输入：6 个格子显示已输入的数字，输入由覆盖在格子上的透明输入框接收
 */
public class PhoneCode extends FrameLayout {

    private static final int LENGTH = 6;
    private final EditText input;
    private final TextView[] cells = new TextView[LENGTH];

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by density. On a density-3 screen, boxes are 144 px
        // high, with 12 px side margins, 12 px corner radius and a 3 px stroke.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(4 * density);
            frame.setStroke((int) density, Color.parseColor("#BBBBBB"));
            cell.setBackground(frame);
            // Zero width with weight 1 splits the row's width equally among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The input is added after the row, so it lies on top in the FrameLayout and receives the
        // taps. Its height matches the boxes at 48 dp.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Number input type, and the length filter stops input at six characters, so the watcher
        // never sees more than LENGTH characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Boxes past the current length are cleared, which also handles deletions. For
                    // example, text "123" fills boxes 0 to 2 and empties boxes 3 to 5.
                    cells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    /**
     * 已输入的验证码（可能不足 6 位）
     */
    public String getPhoneCode() {
        // Returns an empty string when nothing has been typed.
        return input.getText().toString();
    }
}
