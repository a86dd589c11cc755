package com.ixrivo.voicelib.repository.chat;

/**
 * One message of the assistant conversation as it came about: from the user or from the
 * assistant, typed text or speech. A spoken message knows its length in seconds and gets its text
 * once the speech is recognised. responseTime is how long the assistant took to answer (ms).
 */
public class RawMessage {

    public long responseTime;

    private final boolean fromUser;
    private final boolean text;
    private final int audioLen;
    private String content;

    private RawMessage(boolean fromUser, boolean text, int audioLen, String content) {
        this.fromUser = fromUser;
        this.text = text;
        this.audioLen = audioLen;
        this.content = content;
    }

    /** What the user typed. */
    public static RawMessage userText(String content) {
        return new RawMessage(true, true, 0, content);
    }

    /** What the user said: its length now, its text when recognised. */
    public static RawMessage userVoice(int audioLen) {
        return new RawMessage(true, false, audioLen, "");
    }

    /** The assistant's answer and how long it took. */
    public static RawMessage answer(String content, long responseTime) {
        RawMessage message = new RawMessage(false, true, 0, content);
        message.responseTime = responseTime;
        return message;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public boolean isText() {
        return text;
    }

    public int getAudioLen() {
        return audioLen;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEmptyContent() {
        return content == null || content.isEmpty();
    }

    /** A message with nothing to show (no text and no speech) takes no row. */
    public boolean isShow() {
        return !isEmptyContent() || audioLen > 0;
    }
}
