/*
 * Pull-to-refresh handler that asks the message manager singleton to fetch messages. The
 * activity's isRefreshing flag blocks a second pull while it stays set; this class only ever sets
 * it.
 */
package app.feedback.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;

public class RefreshMessagesListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FeedbackActivity activity;

    public RefreshMessagesListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.isRefreshing) {
            // 不可重复下拉同步
            return;
        }
        activity.isRefreshing = true;

        TalkManager talkManager = TalkManager.Holder.INSTANCE;
        MessageAdapter adapter = activity.messageAdapter;
        // The fetch anchor is the first message's id, or 0 when the list is null or empty.
        talkManager.fetchMessage((adapter.messages == null || adapter.messages.size() == 0) ? 0L : (adapter.messages.get(0).getMsgId()));
    }

}
