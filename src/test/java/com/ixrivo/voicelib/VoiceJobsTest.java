/*
 * Robolectric tests of the voice assistant's chat screen, fed from the page bridge
 * (JavaScriptObject) and from VoiceAgent.hear. Each test opens ChatActivity through open, which
 * keeps its controller in a field so that tearDown can shut it down. Rows are read through row,
 * which forces a layout so the RecyclerView binds its holders. Answers that arrive later are
 * polled with waitFor, which keeps running the main looper between checks. The tests also read
 * state that lives outside the screen: the yard in CommunityApp, the VoiceAssistant singleton and
 * the default shared preferences.
 */
package com.ixrivo.voicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.ArrowDirection;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.common.web.JavaScriptObject;
import com.ixrivo.community.databinding.ChatItemBinding;
import com.ixrivo.standin.voice.VoiceAgent;
import com.ixrivo.voicelib.ui.chat.ChatActivity;
import com.ixrivo.voicelib.ui.view.ChatBubbleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The voice assistant: opened from the page's bridge, a typed and a spoken question with their
 * answers, and the wake setting, through the chat screen and its data-bound rows.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    /**
     * Holds the last screen opened by open, so that tearDown can take it down.
     */
    private ActivityController<ChatActivity> controller;

    @After
    public void tearDown() {
        // Taking the screen through pause, stop and destroy ends it before the next test. The idle
        // that follows runs whatever those steps posted to the main looper.
        if (controller != null) controller.pause().stop().destroy();
        idle();
    }

    // 1: the page opens the assistant for its yard
    @Test
    public void goAiui_opensTheChatScreenForTheYard() {
        // The bridge is called directly, as a page script would call it. The idle then runs
        // anything goAiui posted, so that a start it asked for is recorded.
        new JavaScriptObject().goAiui("yard-7");
        idle();
        // getNextStartedActivity takes the oldest intent the application started. It gives null
        // when nothing was started, which is why the next line checks for null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yard-7", next.getStringExtra(ChatActivity.KEY_YARD_ID));
        // The yard must also be kept app-wide, not only in the intent extra.
        assertEquals("yard-7", CommunityApp.getCurrentYardId());

        // Opening the screen from the captured intent gives it exactly the extras a real launch
        // would carry.
        ChatActivity chat = open(next);
        RecyclerView list = chat.findViewById(R.id.chat_list);
        // A fresh screen has one row only, the greeting.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        // getBinding gives null for a view that was not inflated through data binding.
        ChatItemBinding binding = androidx.databinding.DataBindingUtil.getBinding(row);
        assertNotNull(binding);
        assertTrue(binding.chatItemContentText.getText().toString().startsWith("你好，我是语音助手"));
        // The greeting is a text row, so both voice-duration views stay hidden.
        assertEquals(View.GONE, binding.voiceTimeLinear.getVisibility());
        assertEquals(View.GONE, binding.chatItemVoiceTime.getVisibility());
        // A left arrow marks the assistant's side; the user's rows in the next test point right.
        assertEquals(ArrowDirection.LEFT, ((ChatBubbleLayout) row.findViewById(R.id.chat_item_layout_content)).getArrowDirection());

        // tapping a message (ItemListener.onMessageClick) copies its text
        row.findViewById(R.id.chat_item_content_text).performClick();
        // Runs the click handler's posted work, so the clipboard and toast can be checked.
        idle();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(binding.chatItemContentText.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    // 2: a typed and a spoken question, each answered with its response time
    @Test
    public void question_isShownAndAnsweredWithResponseTime() {
        // The yard given here returns in the spoken answer at the end of this test.
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.KEY_YARD_ID, "yard-3"));
        RecyclerView list = chat.findViewById(R.id.chat_list);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        // Moving the shadow clock 120 ms before waiting makes the measured response time at least
        // 120 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(120));
        // The count reaches 3 when the greeting, the question and the answer are all present. It
        // is polled because the answer need not arrive on the current looper pass.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View user = row(list, 1);
        assertEquals("你好", ((TextView) user.findViewById(R.id.chat_item_content_text)).getText().toString());
        assertEquals(ArrowDirection.RIGHT, ((ChatBubbleLayout) user.findViewById(R.id.chat_item_layout_content)).getArrowDirection());
        // User rows are laid out right to left, which places their bubble on the right.
        assertEquals(View.LAYOUT_DIRECTION_RTL, user.getLayoutDirection());
        View answer = row(list, 2);
        assertEquals("你好，我是语音助手，有什么可以帮你？", ((TextView) answer.findViewById(R.id.chat_item_content_text)).getText().toString());
        String took = ((TextView) answer.findViewById(R.id.response_time_text)).getText().toString();
        // For example "135ms" matches \d+ms, parses to 135 and passes because 135 >= 120. Passing
        // took as the message shows the real text on failure.
        assertTrue(took, took.matches("\\d+ms") && Long.parseLong(took.replace("ms", "")) >= 120);

        // spoken: hold the button 3 s while the person says it
        View voice = chat.findViewById(R.id.chat_voice);
        // Pressing starts a recording and hear supplies the words to be recognised. The clock is
        // then moved 3 s, so the press lasts 3 s when the release arrives.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        VoiceAgent.hear("我的花园");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        View spoken = row(list, 3);
        // Right after release the new row shows its duration, "3s", before any text has been
        // recognised.
        assertEquals("3s", ((TextView) spoken.findViewById(R.id.chat_item_voice_time)).getText().toString());
        assertEquals(View.VISIBLE, spoken.findViewById(R.id.chat_item_voice_time).getVisibility());
        // Five rows means the recognised text and its answer have arrived. The holder is fetched
        // again because position 3 may have been rebound.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        spoken = row(list, 3);
        assertEquals("我的花园", ((TextView) spoken.findViewById(R.id.chat_item_content_text)).getText().toString());
        assertEquals(View.GONE, spoken.findViewById(R.id.voice_time_linear).getVisibility());
        // The answer quotes the yard from the opening intent, so the assistant must know the
        // screen's yard.
        assertEquals("当前花园编号是yard-3", ((TextView) row(list, 4).findViewById(R.id.chat_item_content_text)).getText().toString());
    }

    @Test
    public void emptyQuestion_isNotSent() {
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        // The input field is empty, so send must refuse.
        chat.findViewById(R.id.chat_send).performClick();
        idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The count stays at the greeting alone, showing nothing was added.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter().getItemCount());
    }

    // 3: the page's wake setting is stored and taken up by the assistant
    @Test
    public void wakeSetting_isStoredAndApplied() {
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        TextView state = chat.findViewById(R.id.chat_wake_state);
        JavaScriptObject bridge = new JavaScriptObject();

        bridge.setWakeEnable(true);
        idle();
        assertTrue(bridge.getWakeEnable());
        // Reading with a default of false means this passes only if true was actually stored under
        // KEY_WAKEUP.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(chat).getBoolean(VoiceAssistant.KEY_WAKEUP, false));
        assertTrue(VoiceAssistant.get().isWakeEnabled());
        // The open screen's label must follow the setting without being reopened.
        assertEquals("语音唤醒：已开启", state.getText().toString());

        bridge.setWakeEnable(false);
        idle();
        // Turning the setting off is checked on the agent held by the assistant, not only on the
        // assistant itself.
        assertEquals(false, VoiceAssistant.get().getAgent().isWakeEnabled());
        assertEquals("语音唤醒：已关闭", state.getText().toString());
    }

    // ---- helpers ----

    private ChatActivity open(Intent intent) {
        // setup takes the screen from create through resume and makes it visible; idle then runs
        // what those steps posted.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static View row(RecyclerView list, int position) {
        // Until a measure and layout pass has run, the list has bound no holders. An exact 1080 x
        // 20000 size gives every row in these tests room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // This gives null for a position that was not laid out or does not exist; the message then
        // names that position.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now. Delayed tasks wait until the clock is moved
        // with ShadowSystemClock.advanceBy.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives up 10,000 ms after the start, as measured by System.currentTimeMillis.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The latest toast is added to the failure message to show what the screen last
            // reported.
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            idle();
            try {
                // Each round first runs the main looper so posted results land, then pauses 20 ms
                // before checking again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop goes on until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
