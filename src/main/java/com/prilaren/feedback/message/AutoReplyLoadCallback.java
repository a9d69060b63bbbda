/*
 * Handles the result of loading the auto-reply configuration. On an error or a null response it
 * only tells the attached view its data changed and logs a hint. Otherwise it stores the response
 * and, if the page is open, either restarts the scripted replies or shows the feedback view.
 */
package com.prilaren.feedback.message;

import android.util.Log;

import com.prilaren.feedback.http.response.AutoReplyResponse;

import app.feedback.ui.FeedbackStateCallback;
import app.feedback.ui.ShowViewTask;

import listener.AutoReplyListener;

public class AutoReplyLoadCallback implements AutoReplyListener {
    public final TalkManager talkManager;

    public AutoReplyLoadCallback(TalkManager talkManager) {
        this.talkManager = talkManager;
    }

    public void onResult(boolean err, AutoReplyResponse response) {
        if (err || response == null) {
            if (talkManager.view != null) {
                ((FeedbackStateCallback) talkManager.view).onDataChanged();
            }

            Log.e("TalkManager", "loadAutoReplayMessages: 自动回复消息列表获取失败，请检查:\n" +
                    "1.网络连接是否有效\n" +
                    "2.数据库中是否已经添加该应用的VendorName");
            return;
        }

        // Stored before the view check, so startAutoReply can use it later even when no view is
        // attached.
        talkManager.autoReplyResponse = response;
        if (talkManager.view == null) {
            return;
        }
        FeedbackStateCallback stateCallback = (FeedbackStateCallback) talkManager.view;
        if (stateCallback.activity.isPageClosed()) {
            return;
        }
        TalkManager manager = TalkManager.Holder.INSTANCE;
        // A solved question restarts the script at index 0, which startAutoReply treats as the
        // first reply of a bout.
        if (manager.questionState != null && manager.questionState.isSolved()) {
            stateCallback.activity.questionSolved = true;
            manager.replyIndex = 0;
            manager.questionState.setLastReplyIndex(0);
            manager.startAutoReply();
        } else {
            stateCallback.activity.runOnUiThread(new ShowViewTask(stateCallback));
        }
    }
}
