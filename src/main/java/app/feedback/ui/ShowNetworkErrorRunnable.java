/*
 * Shows the network error toast on the feedback screen. The toast is created once and reused
 * afterwards, so repeated errors show the same toast again instead of building new ones.
 */
package app.feedback.ui;

import android.widget.Toast;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.FeedbackActivity;

public class ShowNetworkErrorRunnable implements Runnable {
    public final FeedbackActivity activity;

    public ShowNetworkErrorRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.networkToast == null) {
            activity.networkToast = Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
        activity.networkToast.show();
    }
}
