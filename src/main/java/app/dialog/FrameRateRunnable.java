/*
 * Runs one of two posted tasks on a QueryFrameRateDialogView, picked by the mode given at
 * construction. Mode 0 resizes the dialog's card so its height follows its current width at a
 * fixed ratio. Any other mode hides the dialog and removes the activity's queryDialog from its
 * confirm layout. That path runs only when the view's context is a FrameRateActivity that is
 * neither finishing nor destroyed.
 */
package app.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;

public final class FrameRateRunnable implements Runnable {
    public final int mode;
    public final QueryFrameRateDialogView dialogView;

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                // Keep the card at its fixed aspect ratio
                QueryFrameRateDialogView rateDialogView = dialogView;
                View rootView = rateDialogView.cardView;
                // With no card there is nothing to size, so the task ends quietly.
                if (rootView != null) {
                    // The cast requires the card's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams.width = rateDialogView.cardView.getWidth();
                    // Height is width divided by 0.835 and truncated, e.g. a width of 835 px gives
                    // a height of 1000 px.
                    layoutParams.height = (int) (rateDialogView.cardView.getWidth() / 0.835f);
                    rateDialogView.cardView.setLayoutParams(layoutParams);
                    rateDialogView.cardView.requestLayout();
                }
                return;
            }
            default:{
                // Hide the dialog and detach it from the activity
                QueryFrameRateDialogView view = dialogView;

                FrameRateActivity frameRateActivity = null;
                if (view.getContext() instanceof FrameRateActivity) {
                    frameRateActivity = (FrameRateActivity) view.getContext();
                }

                // A context that is not a live FrameRateActivity makes this run a no-op, so a task
                // posted late does nothing.
                if (frameRateActivity == null || frameRateActivity.isFinishing() || frameRateActivity.isDestroyed()) {
                    return;
                }

                // The view is hidden before any detaching, so it disappears even if it is no
                // longer attached.
                view.setVisibility(View.GONE);

                // Removal and clearing happen only while queryDialog still has a parent.
                if (frameRateActivity.queryDialog.getParent() != null) {
                    frameRateActivity.binding.confirmLayout.removeView(frameRateActivity.queryDialog);
                    // Clears the activity's reference once the dialog is out of the layout.
                    frameRateActivity.queryDialog = null;
                }
                return;
            }
        }
    }

    public FrameRateRunnable(final QueryFrameRateDialogView dialogView, final int mode) {
        this.mode = mode;
        this.dialogView = dialogView;
    }
}
