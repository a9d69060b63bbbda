package app.task;

import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;

/**
 * Closes a panel of the adjust screen on the main thread once its edit has been processed: mode 0
 * the optimise panel, any other mode the smart filter panel. The screen's views follow the new
 * state and the top loading indicator is hidden.
 */
public class UiTask implements Runnable {

    public final AdjustEditActivity activity;
    public final int mode;

    public UiTask(AdjustEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.getOptimiseController().hide();
        } else if (activity.filterPanel != null) {
            activity.filterPanel.hide();
        }
        AdjustEditActivity.updateViewState(activity);
        activity.topLoading.setVisibility(View.INVISIBLE);
    }
}
