/*
 * Opens the support chat screen from other activities through one shared launcher, reached as
 * SingletonHolder.instance.
 */
package app.feedback.ui;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.FeedbackChannel;

/**
 * Opens the support chat from other screens.
 */
public class FeedbackLauncher {
    public static FeedbackChannel channel;

    public void launch(Activity activity) {
        // Starts FeedbackActivity on top of the calling activity, with no extras in the intent.
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    public static class SingletonHolder {
        public static final FeedbackLauncher instance = new FeedbackLauncher();
    }
}
