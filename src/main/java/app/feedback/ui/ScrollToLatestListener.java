/*
 * Keyboard listener that scrolls the message list to its last item when the keyboard opens, so the
 * newest message stays in view. An empty list is skipped, and hiding the keyboard does nothing.
 */
package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;

import app.ui.keyboard.KeyboardVisibilityDetector;

public class ScrollToLatestListener implements KeyboardVisibilityDetector.KeyboardVisibilityListener {

    public final FeedbackActivity activity;

    public ScrollToLatestListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeightInPx) {
        if (activity.messageAdapter.getMessageCount() > 0) {
            activity.recyclerView.scrollToPosition(activity.messageAdapter.getLastPosition());
        }
    }

    @Override
    public void onKeyboardHidden() {

    }
}
