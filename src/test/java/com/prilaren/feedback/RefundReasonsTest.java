package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.message.QuestionState;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.server.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The chat's refund reply opens the refund form, whose reasons come from the server, or from their kept copy. */
@RunWith(RobolectricTestRunner.class)
public class RefundReasonsTest extends SupportStandIn {
    @Test
    public void refundReplyOpensTheFormWithTheServersReasons() throws Exception {
        server.autoReply("We can refund a wrong charge", 1);
        server.refundReason("重复扣款");
        server.refundReason("不想要了");
        SplashActivity splash = AppFlow.startPastSplash();
        QuestionState ended = new QuestionState();
        ended.setState(1);
        ended.save();
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(splash, FeedbackActivity.class)).setup().get();
        AppFlow.await(() -> chat.messageAdapter.getMessageCount() == 2);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null.
        chat.recyclerView.measure(0, 0);
        chat.recyclerView.layout(0, 0, 1080, 1920);
        chat.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        RefundFormActivity form = AppFlow.next(chat, RefundFormActivity.class);
        AppFlow.await(() -> form.reasonContainer.getChildCount() == 2);
        form.reasonText.performClick();
        // Picking the first reason fills the selection, shows the duplicate-charge tip and hides
        // the panel.
        form.reasonContainer.getChildAt(0).performClick();
        assertEquals("重复扣款", form.selectedReasonText.getText().toString());
        assertEquals(View.VISIBLE, form.duplicateChargeTip.getVisibility());
        assertEquals(View.GONE, form.reasonPanel.getVisibility());

        // a server with no reasons: the form offers the copy kept of the last answer
        StandInServer empty = new StandInServer();
        // The app reads the server address from this property, so forms opened now talk to the
        // empty server.
        System.setProperty("enhancefox.support", empty.start());
        try {
            RefundFormActivity later = Robolectric.buildActivity(RefundFormActivity.class,
                    new Intent(splash, RefundFormActivity.class)).setup().get();
            // Two reasons still appear, read from reason.json.
            AppFlow.await(() -> later.reasonContainer.getChildCount() == 2);
            assertEquals("不想要了", ((TextView) later.reasonContainer.getChildAt(1)).getText().toString());
            assertTrue(new File(splash.getFilesDir(), "reason.json").exists());
        } finally {
            empty.stop();
        }
    }
}
