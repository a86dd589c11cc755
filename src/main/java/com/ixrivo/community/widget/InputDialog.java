/*
 * A custom-layout dialog with one text field, prefilled from the constructor argument. Cancel only
 * dismisses, while confirm dismisses and then hands the field's trimmed text to the listener if
 * one is set.
 */
package com.ixrivo.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixrivo.community.R;

/**
 * A one-line input dialog, prefilled with the current text; confirm hands the entered text (trimmed)
 * to the listener, cancel only closes.
 */
public class InputDialog extends Dialog {
    private final EditText etInput;
    private onItemClickListener listener;

    public InputDialog(Context context, String text) {
        super(context);
        setContentView(R.layout.dialog_input);
        etInput = findViewById(R.id.et_dialog_input);
        etInput.setText(text);
        // For non-null text, the cursor is placed at the end so typing appends. Null text skips
        // this, because text.length() would throw.
        if (text != null) {
            etInput.setSelection(text.length());
        }
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The text is trimmed, so "  abc " reaches the listener as "abc", and input of
                    // only spaces arrives as an empty string.
                    listener.onConfirm(etInput.getText().toString().trim());
                }
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onConfirm(String text);
    }
}
