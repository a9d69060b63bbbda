package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prilaren.feedback.message.TalkManager;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.activity.SplashActivity;

import app.feedback.ui.RefreshMessagesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The support chat: messages sent from the screen are kept by the server and listed back, with the set reply to a keyword. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackChatTest extends SupportStandIn {
    @Test
    public void sendsMessagesAndGetsTheKeywordReplies() {
        server.keywordReply("refund", "Refunds are answered within 3 days");
        SplashActivity splash = AppFlow.start();
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(splash, FeedbackActivity.class)).setup().get();
        // the stored conversation is loaded (the loading cover is taken off) before anything is sent
        AppFlow.await(() -> TalkManager.Holder.INSTANCE.keywords != null && TalkManager.Holder.INSTANCE.questionState != null
                && !(chat.rootView.getChildAt(chat.rootView.getChildCount() - 1) instanceof app.feedback.widget.LoadingOverlayView));
        chat.inputEditText.setText("   ");
        chat.findViewById(R.id.feedback_send).performClick();
        chat.inputEditText.setText("photo is blurry");
        chat.findViewById(R.id.feedback_send).performClick();
        AppFlow.await(() -> chat.messageAdapter.getMessageCount() == 1);
        chat.inputEditText.setText("how do I get a refund");
        chat.findViewById(R.id.feedback_send).performClick();
        AppFlow.await(() -> chat.messageAdapter.getMessageCount() == 2);
        // the reply the server set for the keyword comes with the next pull of the conversation
        new RefreshMessagesListener(chat).onRefresh();
        AppFlow.await(() -> chat.messageAdapter.getMessageCount() == 3);
        assertEquals("how do I get a refund", chat.messageAdapter.messages.get(1).getContent());
        assertEquals("Refunds are answered within 3 days", chat.messageAdapter.messages.get(2).getContent());
        // the user's message and the reply come in rows of their own kinds (the user's at the right)
        assertEquals(1, chat.messageAdapter.getItemViewType(1));
        assertEquals(0, chat.messageAdapter.getItemViewType(2));
        assertEquals("", chat.inputEditText.getText().toString());
    }
}
