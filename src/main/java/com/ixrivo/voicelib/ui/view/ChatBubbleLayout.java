package com.ixrivo.voicelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;

/**
 * The bubble of a chat row, with the two setters the chat_item binding calls.
 */
public class ChatBubbleLayout extends BubbleLayout {

    public ChatBubbleLayout(Context context) {
        super(context);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatBubbleColor(int color) {
        setBubbleColor(color);
    }

    public void setChatArrowDirection(ArrowDirection direction) {
        setArrowDirection(direction);
    }
}
