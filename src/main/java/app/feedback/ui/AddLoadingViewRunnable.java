package app.feedback.ui;

import android.view.ViewGroup;

import com.prilaren.feedback.FeedbackActivity;

import app.feedback.widget.LoadingOverlayView;

public class AddLoadingViewRunnable implements Runnable {

    public final FeedbackActivity activity;

    public AddLoadingViewRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // -1 is MATCH_PARENT for both sizes, so the overlay covers the whole root view.
        activity.rootView.addView(new LoadingOverlayView(activity.rootView, activity.contentLayout), new ViewGroup.LayoutParams(-1, -1));

    }
}
