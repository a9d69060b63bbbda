/*
 * Updates the unread badge from a count and must run on the UI thread.
 */
package app.feedback.ui;

import android.view.View;

public class UpdateUnreadBadgeRunnable implements Runnable {
    public final UnreadCountCallback manager;
    public final Integer count;

    public UpdateUnreadBadgeRunnable(UnreadCountCallback manager, Integer count) {

        this.manager = manager;
        this.count = count;
    }

    @Override
    public void run() {
        // 更新ui
        manager.activity.unreadCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden. For example, 0 hides the badge with text
        // "0", and 3 shows "3".
        manager.activity.unreadCountText.setText("" + count);
    }
}
