package com.ixrivo.voicelib.ui.chat.adapter;

import com.ixrivo.voicelib.model.ChatMessage;

/**
 * Told when the bubble or the text of a chat row is tapped.
 */
public interface ItemListener {

    void onMessageClick(ChatMessage msg);
}
