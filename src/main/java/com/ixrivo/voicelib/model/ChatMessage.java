package com.ixrivo.voicelib.model;

import com.ixrivo.voicelib.repository.chat.RawMessage;

/**
 * One row of the chat list: the message it shows.
 */
public class ChatMessage {

    private final RawMessage message;

    public ChatMessage(RawMessage message) {
        this.message = message;
    }

    public RawMessage getMessage() {
        return message;
    }
}
