/*
 * When run, hides the DeHazeActivity loading view and then finishes the activity.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;

public class DeHazeFinishTask implements Runnable {
    public final DeHazeActivity activity;

    public DeHazeFinishTask(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.loadingView.setVisibility(View.GONE);
        activity.finish();
    }
}
