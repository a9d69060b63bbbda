/*
 * Runnable that adds a loading overlay covering the feedback screen's root view. It changes the
 * view tree, so it must run on the UI thread.
 */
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
        // The overlay covers the whole root view.
        activity.rootView.addView(new LoadingOverlayView(activity.rootView, activity.contentLayout), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }
}
