/*
 * Stand-in for the outside voice and language service (speech recognition, wake word, answers),
 * which cannot be had here. It keeps the wake setting and the current scene (yard), "hears" what
 * is put to its microphone with hear(), and answers questions after a short think on its own
 * thread, by a few plain rules.
 */
package com.ixrivo.standin.voice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VoiceAgent {

    /** What the service reports; called on the service's own thread. */
    public interface Listener {
        /** Speech heard between startRecord and stopRecord, as text ("" when nothing was heard). */
        void onHeard(String text);

        /** The answer to a question. */
        void onAnswer(String question, String answer);
    }

    /** The microphone: what the person by the phone says next. */
    private static volatile String spoken = "";

    private final Listener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "voice-service");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean wakeEnabled;
    private volatile String scene = "";
    private volatile boolean recording;

    private VoiceAgent(Listener listener) {
        this.listener = listener;
    }

    public static VoiceAgent create(Listener listener) {
        return new VoiceAgent(listener);
    }

    /** Something said into the microphone. */
    public static void hear(String words) {
        spoken = words == null ? "" : words;
    }

    public void setWakeEnabled(boolean enabled) {
        wakeEnabled = enabled;
    }

    public boolean isWakeEnabled() {
        return wakeEnabled;
    }

    public void setScene(String yardId) {
        scene = yardId == null ? "" : yardId;
    }

    public void startRecord() {
        recording = true;
        spoken = "";
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        String words = spoken;
        spoken = "";
        worker.execute(() -> listener.onHeard(words));
    }

    public void writeText(String question) {
        worker.execute(() -> {
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
            listener.onAnswer(question, answer(question));
        });
    }

    private String answer(String question) {
        String q = question == null ? "" : question;
        if (q.contains("你好")) return "你好，我是语音助手，有什么可以帮你？";
        if (q.contains("几点") || q.contains("时间")) {
            return "现在是" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        }
        if (q.contains("花园")) {
            return scene.isEmpty() ? "你还没有选择花园" : "当前花园编号是" + scene;
        }
        if (q.contains("唤醒")) return wakeEnabled ? "语音唤醒已开启" : "语音唤醒已关闭";
        return "抱歉，我还不会回答“" + q + "”";
    }
}
