/*
 * The assistant's chat screen for one yard. onCreate registers the screen with VoiceAssistant, so
 * the service's onHeard and onAnswer reports reach it. Typed text is shown and asked at once. A
 * held voice button adds a voice row with its length on release, and that row gets its text when
 * onHeard arrives. Asking records askedAt, and each answer row shows the time since then. Rows
 * live in the messages list, which the adapter shares, so add() and the notify calls must run on
 * the UI thread.
 */
package com.ixrivo.voicelib.ui.chat;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivo.community.R;
import com.ixrivo.standin.voice.VoiceAgent;
import com.ixrivo.voicelib.VoiceAssistant;
import com.ixrivo.voicelib.model.ChatMessage;
import com.ixrivo.voicelib.repository.chat.RawMessage;
import com.ixrivo.voicelib.ui.chat.adapter.ChatAdapter;
import com.ixrivo.voicelib.ui.chat.adapter.ItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant's chat screen for one yard: the user types or holds the voice button and speaks;
 * each question shows as a user row and the service's answer as an assistant row with the time it
 * took.
 */
public class ChatActivity extends AppCompatActivity implements VoiceAgent.Listener, ItemListener {

    public static final String KEY_YARD_ID = "yardId";

    private final List<ChatMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView chatList;
    private EditText chatInput;
    private TextView wakeState;
    private VoiceAgent agent;
    /**
     * Start of the latest question, used to compute the answer's response time.
     */
    private long askedAt;
    private long recordStartedAt;
    /**
     * The voice row still waiting for its recognised text; null when there is none.
     */
    private RawMessage pendingVoice;

    public static void start(Context context, String yardId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(KEY_YARD_ID, yardId);
        // A non-Activity caller, such as VoiceAssistant with its application context, needs
        // NEW_TASK to start an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        agent = VoiceAssistant.get().getAgent();
        // The yard id becomes the agent's scene for this conversation.
        agent.setScene(getIntent().getStringExtra(KEY_YARD_ID));
        // From here on, VoiceAssistant forwards the service's reports to this screen, until
        // onDestroy clears it.
        VoiceAssistant.get().setChat(this);

        ((TextView) findViewById(R.id.tv_head_title)).setText("语音助手");
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        wakeState = findViewById(R.id.chat_wake_state);
        chatInput = findViewById(R.id.chat_input);
        chatList = findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(messages, this);
        chatList.setAdapter(adapter);

        findViewById(R.id.chat_send).setOnClickListener(v -> {
            String text = chatInput.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            chatInput.setText("");
            add(RawMessage.userText(text));
            ask(text);
        });
        // Hold to speak: the speech is taken from press to release.
        findViewById(R.id.chat_voice).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordStartedAt = SystemClock.elapsedRealtime();
                agent.startRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Rounds to the nearest second and never gives less than 1: 1400ms gives 1, 1600ms
                // gives 2, and 200ms gives 1.
                int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - recordStartedAt + 500) / 1000);
                // The row appears right away with only its length; its content stays empty until
                // recognition.
                pendingVoice = RawMessage.userVoice(seconds);
                add(pendingVoice);
                agent.stopRecord();
            }
            return true;
        });
        showWakeState();
        add(RawMessage.answer("你好，我是语音助手，可以打字或按住说话问我。", 0));
    }

    @Override
    protected void onDestroy() {
        // Clears the link first, so reports no longer reach a destroyed screen.
        VoiceAssistant.get().setChat(null);
        super.onDestroy();
    }

    /** Shows whether the assistant wakes by voice (the setting the page changes). */
    public void showWakeState() {
        // Public so VoiceAssistant can refresh it after the settings are saved.
        wakeState.setText(VoiceAssistant.get().isWakeEnabled() ? "语音唤醒：已开启" : "语音唤醒：已关闭");
    }

    private void ask(String text) {
        askedAt = SystemClock.elapsedRealtime();
        agent.writeText(text);
    }

    private void add(RawMessage message) {
        messages.add(new ChatMessage(message));
        adapter.notifyItemInserted(messages.size() - 1);
        chatList.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onHeard(String text) {
        // Runs on the UI thread because it changes views and the shared list.
        runOnUiThread(() -> {
            RawMessage voice = pendingVoice;
            // Text heard with no voice row waiting is ignored.
            if (voice == null) return;
            // Cleared before the checks, so one recognition result fills at most one row.
            pendingVoice = null;
            if (text == null || text.isEmpty()) {
                // An empty result leaves the voice row showing only its length, and nothing is
                // asked.
                Toast.makeText(this, "没有听清，请再说一遍", Toast.LENGTH_SHORT).show();
                return;
            }
            voice.setContent(text);
            // Finds the row by identity, since messages can contain equal texts.
            adapter.notifyItemChanged(indexOf(voice));
            ask(text);
        });
    }

    @Override
    public void onAnswer(String question, String answer) {
        // The time is measured from the most recent ask(). The greeting row uses 0.
        runOnUiThread(() -> add(RawMessage.answer(answer, SystemClock.elapsedRealtime() - askedAt)));
    }

    private int indexOf(RawMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessage() == message) return i;
        }
        return -1;
    }

    /** Tapping a message copies its text. */
    @Override
    public void onMessageClick(ChatMessage msg) {
        // Voice rows that are still waiting for recognition have empty content, so tapping them
        // copies nothing.
        if (msg == null || msg.getMessage().isEmptyContent()) return;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", msg.getMessage().getContent()));
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }
}
