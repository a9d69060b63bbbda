/*
 * Single animation step for the finish layout of a saved dialog, driven by
 * SavedDialogView.DismissTimer. Mode 0 sets alpha and scale for the opening phase and also makes
 * the dialog visible; any other mode sets them for the closing phase. A step applies only when the
 * context of the view held in this$0 is a ShareActivity that is neither finishing nor destroyed;
 * otherwise nothing changes.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public final class ShareAnimationTask implements Runnable {
    public final int mode;
    public final SavedDialogView.DismissTimer timer;
    public final long millisUntilFinished;

    @Override
    public final void run() {
        Activity activity = null;
        switch (this.mode) {
            case 0: {
                // Fades and shrinks the finish view while more than 1.5 s remain
                SavedDialogView.DismissTimer timer = this.timer;
                long millis = this.millisUntilFinished;
                if (timer.this$0.getContext() instanceof ShareActivity) {
                    activity = (ShareActivity) timer.this$0.getContext();
                }
                // Skips the step once the activity is finishing or destroyed, so a closing
                // screen's views are left alone.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // With 1600 ms remaining, offset is 100, so scale is 0.9 and alpha is 0.8; at
                    // 1500 ms both reach 1.
                    float offset = millis - 1500.0f;
                    float scale = 1.0f - offset / 1000.0f;
                    timer.finishLayout.setAlpha(1.0f - offset / 500.0f);
                    timer.finishLayout.setScaleX(scale);
                    timer.finishLayout.setScaleY(scale);
                    // Visibility is set on every opening step, so the dialog appears only once a
                    // step has run inside a live ShareActivity.
                    timer.this$0.setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                // Scales the finish view with the remaining time below 0.5 s
                SavedDialogView.DismissTimer timer = this.timer;
                long millis = this.millisUntilFinished;
                if (timer.this$0.getContext() instanceof ShareActivity) {
                    activity = (ShareActivity) timer.this$0.getContext();
                }
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // With 100 ms remaining, alpha and both scales are 0.2, shrinking linearly
                    // toward 0.
                    float scale = millis / 500.0f;
                    timer.finishLayout.setAlpha(scale);
                    timer.finishLayout.setScaleX(scale);
                    timer.finishLayout.setScaleY(scale);
                }
                return;
            }
        }
    }

    /**
     * j is the remaining time passed in by the timer and i is the mode.
     */
    public ShareAnimationTask(SavedDialogView.DismissTimer dismissTimer, long j, int i) {
        this.mode = i;
        this.timer = dismissTimer;
        this.millisUntilFinished = j;
    }
}
