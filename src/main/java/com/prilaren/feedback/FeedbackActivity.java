/*
 * onCreate finds the views, hands their events to small listener classes that each get this
 * activity, and puts up a loading cover. It then makes this screen the view of the TalkManager
 * singleton, gives the manager a new handler thread and posts InitStateTask to it, and asks
 * MessageManager for its keywords. onDestroy releases the manager. The helpers below are called by
 * those classes; onLoadFailed posts its work to the UI thread so any thread may call it, and
 * isClosed lets callers skip work once the screen is going away.
 */
package com.prilaren.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import app.feedback.callback.InitStateTask;
import app.feedback.callback.SessionHolder;
import app.feedback.ui.AddLoadingViewRunnable;
import app.feedback.ui.BackClickListener;
import app.feedback.ui.FeedbackStateCallback;
import app.feedback.ui.HideKeyboardOnTouchListener;
import app.feedback.ui.OpenRefundFormCallback;
import app.feedback.ui.RefreshMessagesListener;
import app.feedback.ui.ResetChatListener;
import app.feedback.ui.ScrollToLatestListener;
import app.feedback.ui.SendMessageListener;
import app.feedback.ui.ShowNetworkErrorRunnable;
import app.feedback.widget.LoadingOverlayView;
import app.ui.keyboard.KeyboardVisibilityDetector;

/**
 * The support chat: the stored conversation, then the server's, with a field to send a message.
 * TalkManager holds the conversation; this screen is its view while open.
 */
public class FeedbackActivity extends AppCompatActivity {
    public FrameLayout rootView;
    public View contentLayout;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public EditText inputEditText;
    public View questionView;
    public TextView unreadCountText;
    public MessageAdapter messageAdapter;
    public Toast networkToast;
    /** Set while a pull to refresh waits for the server. */
    public boolean isRefreshing;
    public boolean questionSolved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        rootView = findViewById(R.id.feedback_root);
        contentLayout = findViewById(R.id.feedback_content);
        recyclerView = findViewById(R.id.feedback_list);
        refreshLayout = findViewById(R.id.feedback_refresh);
        inputEditText = findViewById(R.id.feedback_input);
        questionView = findViewById(R.id.feedback_question);
        unreadCountText = findViewById(R.id.unread_message);

        messageAdapter = new MessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter.refundCallback = new OpenRefundFormCallback(this);
        recyclerView.setAdapter(messageAdapter);
        // Touching the list hides the keyboard.
        recyclerView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        refreshLayout.setOnRefreshListener(new RefreshMessagesListener(this));
        findViewById(R.id.feedback_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.feedback_send).setOnClickListener(new SendMessageListener(this));
        findViewById(R.id.feedback_reset).setOnClickListener(new ResetChatListener(this));
        // The detector runs on each layout pass of the root and passes what it finds to
        // ScrollToLatestListener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityDetector(rootView, new ScrollToLatestListener(this)));
        // onCreate already runs on the UI thread, so runOnUiThread adds the cover at once instead
        // of queueing it.
        runOnUiThread(new AddLoadingViewRunnable(this));

        // The conversation's state is restored and the stored messages are loaded on its own thread.
        TalkManager talkManager = TalkManager.Holder.INSTANCE;
        // The singleton's view is replaced each time this screen is created, so the manager
        // reports to the newest screen.
        talkManager.view = new FeedbackStateCallback(this);
        talkManager.handlerThread = new HandlerThread("feedback");
        talkManager.handlerThread.start();
        // The handler runs on the new thread's looper, so InitStateTask and later posts run off
        // the UI thread, one at a time and in order.
        talkManager.handler = new Handler(talkManager.handlerThread.getLooper());
        talkManager.handler.post(new InitStateTask(talkManager));
        // The keywords that have set replies, for the messages sent from here.
        MessageManager.Holder.INSTANCE.loadKeywords(new SessionHolder(talkManager));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared manager after the activity's own teardown.
        TalkManager.Holder.INSTANCE.release();
    }

    public boolean isClosed() {
        // True once finish has been called or the activity is destroyed, so callers on other
        // threads can check it before touching views.
        return isFinishing() || isDestroyed();
    }

    public boolean isPageClosed() {
        return isClosed();
    }

    /** Takes the loading cover off the chat, if it is there. Runs on the UI thread. */
    public void hideLoading() {
        // Walks backward because removeViewAt shifts the later children down; going from the end
        // keeps the indices still to be visited valid, and every overlay is removed, not just the
        // first.
        for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
            if (rootView.getChildAt(i) instanceof LoadingOverlayView) {
                rootView.removeViewAt(i);
            }
        }
    }

    public void scrollToLatest() {
        // With no messages there is no position to scroll to.
        if (messageAdapter.getMessageCount() > 0) {
            recyclerView.scrollToPosition(messageAdapter.getLastPosition());
        }
    }

    public static void hideKeyboard(FeedbackActivity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** A fetch failed: the refresh ends and the network error is shown. */
    public static void onLoadFailed(final FeedbackActivity activity) {
        // The view changes must run on the UI thread, since a failed fetch may report from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag and the spinner are cleared together so they stay in step.
                activity.isRefreshing = false;
                activity.refreshLayout.setRefreshing(false);
                activity.hideLoading();
            }
        });
        // Queued after the reset runnable, so when this is called off the UI thread the refresh
        // ends before the error is shown.
        activity.runOnUiThread(new ShowNetworkErrorRunnable(activity));
    }
}
