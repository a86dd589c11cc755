package com.ixrivo.voicelib;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.common.event.GoAiuiEvent;
import com.ixrivo.community.common.event.OnAiuiSetEvent;
import com.ixrivo.community.common.event.SetWakeEnableEvent;
import com.ixrivo.standin.voice.VoiceAgent;
import com.ixrivo.voicelib.ui.chat.ChatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice assistant for the whole app: it holds the voice service, receives the page's voice
 * events (open the assistant, wake setting) and hands the service's reports to the chat screen
 * that is open.
 */
public class VoiceAssistant implements VoiceAgent.Listener {

    /** Key of the wake setting in the default preferences (the page reads and writes it too). */
    public static final String KEY_WAKEUP = "aiui_wakeup";

    private static final VoiceAssistant INSTANCE = new VoiceAssistant();

    private final VoiceAgent agent = VoiceAgent.create(this);
    private Context context;
    private VoiceAgent.Listener chat;
    private boolean registered;

    public static VoiceAssistant get() {
        return INSTANCE;
    }

    /** Starts receiving the voice events; the stored wake setting is applied at once. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        agent.setWakeEnabled(storedWakeEnable());
        if (!registered) {
            EventManager.register(this);
            registered = true;
        }
    }

    private boolean storedWakeEnable() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_WAKEUP, false);
    }

    public boolean isWakeEnabled() {
        return agent.isWakeEnabled();
    }

    /** The open chat screen hears the service's reports; null when none is open. */
    public void setChat(VoiceAgent.Listener chat) {
        this.chat = chat;
    }

    public VoiceAgent getAgent() {
        return agent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(GoAiuiEvent event) {
        ChatActivity.start(context, CommunityApp.getCurrentYardId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(SetWakeEnableEvent event) {
        agent.setWakeEnabled(event.isEnable());
    }

    /** The settings were saved: the assistant takes them up again from the preferences. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnAiuiSetEvent event) {
        agent.setWakeEnabled(storedWakeEnable());
        if (chat instanceof ChatActivity) {
            ((ChatActivity) chat).showWakeState();
        }
    }

    @Override
    public void onHeard(String text) {
        VoiceAgent.Listener listener = chat;
        if (listener != null) listener.onHeard(text);
    }

    @Override
    public void onAnswer(String question, String answer) {
        VoiceAgent.Listener listener = chat;
        if (listener != null) listener.onAnswer(question, answer);
    }
}
