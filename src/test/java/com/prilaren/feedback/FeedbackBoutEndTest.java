package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** A bout the user was asked to close an hour ago ends when the chat opens again, and the script starts over. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackBoutEndTest extends SupportStandIn {
    @Before
    public void setUp() {
        // the conversation is one object for the whole run: none of an earlier test's state is kept
        TalkManager.Holder.INSTANCE.questionState = null;
        TalkManager.Holder.INSTANCE.autoReplyResponse = null;
    }

    @Test
    public void endsAnHourOldBoutAndStartsTheScriptOver() {
        server.autoReply("Hello, how can we help?", 0);
        server.autoReply("Anything else?", 0);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.idle();
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        settings.findViewById(R.id.setting_feedback).performClick();
        AppFlow.idle();
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        FeedbackActivity chat = first.get();
        AppFlow.await(() -> TalkManager.Holder.INSTANCE.questionState != null);
        chat.inputEditText.setText("photo is blurry");
        chat.findViewById(R.id.feedback_send).performClick();
        AppFlow.await(() -> TalkManager.Holder.INSTANCE.questionState.getBoutNewestMessageId() == 1);
        // an open bout: the script is not replayed
        AppFlow.await(() -> chat.messageAdapter.getMessageCount() == 1 && TalkManager.Holder.INSTANCE.autoReplyResponse != null);
        close(first);
        askedAgo(2 * 3600_000L);

        settings.findViewById(R.id.setting_feedback).performClick();
        AppFlow.idle();
        FeedbackActivity again = AppFlow.next(settings, FeedbackActivity.class);
        // the server took the bout's end (the question bar goes) and the first scripted reply comes, then the options
        AppFlow.await(() -> again.questionView.getVisibility() == View.GONE && again.messageAdapter.getMessageCount() >= 3
                && again.messageAdapter.messages.get(again.messageAdapter.getLastPosition()).questions != null);
        Message reply = again.messageAdapter.messages.get(again.messageAdapter.getLastPosition() - 1);
        assertEquals("Hello, how can we help?", reply.getContent());
        assertTrue(TalkManager.Holder.INSTANCE.questionState.isSolved());
        assertEquals(1, TalkManager.Holder.INSTANCE.replyIndex);
    }

    @Test
    public void aRecentAskKeepsTheBoutAndAnUnknownBoutKeepsItsBar() {
        server.autoReply("Hello, how can we help?", 0);
        SplashActivity splash = AppFlow.start();
        QuestionState state = new QuestionState();
        state.setBoutNewestMessageId(9); // a message the server does not hold
        state.save();
        askedAgo(1800_000L);
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(splash, FeedbackActivity.class)).setup();
        AppFlow.await(() -> TalkManager.Holder.INSTANCE.autoReplyResponse != null);
        assertFalse(TalkManager.Holder.INSTANCE.questionState.isSolved());
        close(first);

        askedAgo(3600_000L);
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(splash, FeedbackActivity.class)).setup().get();
        // ended here and the script starts over, but the server refused it: the question bar stays
        AppFlow.await(() -> again.messageAdapter.getMessageCount() == 2);
        assertTrue(TalkManager.Holder.INSTANCE.questionState.isSolved());
        assertEquals(View.VISIBLE, again.questionView.getVisibility());
    }

    /** Leaves the chat: its state is written on the chat's thread, which then ends. */
    private static void close(ActivityController<FeedbackActivity> chat) {
        Thread thread = TalkManager.Holder.INSTANCE.handlerThread;
        chat.pause().stop().destroy();
        AppFlow.await(() -> !thread.isAlive());
    }

    private static void askedAgo(long ms) {
        LitePal.getDatabase().execSQL("update questionstate set askResolveTime = ?", new Object[]{System.currentTimeMillis() - ms});
    }
}
