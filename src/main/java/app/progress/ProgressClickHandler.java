/*
 * Handles clicks on the progress panel's buttons by reaching the edit activity through the owner's
 * callback. Close logs an event and dismisses server processing. Abort opens a dialog that depends
 * on the activity's mode, then logs. OK clears the pending-action flag, dismisses processing,
 * opens the purchase screen and logs an event chosen by mode. Each branch does nothing when the
 * owner has no callback.
 */
package app.progress;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import app.billing.Analytics;
import app.callback3.EnhanceEditCancelListener;
import app.callback3.EnhanceTaskViewCallback;
import app.dialog4.CancelProcessingDialog;
import app.export.ActionRunnable;

/**
 * Shared click listener for the progress panel's three buttons. Action 0 is close, 1 is abort, and
 * any other value is the OK button. The callback must be an EnhanceTaskViewCallback, or the cast
 * throws ClassCastException.
 */
public final class ProgressClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction. It selects the branch in onClick.
     */
    public final int action;
    /**
     * The callback is read from here at click time, so one set through setCb after the buttons
     * were wired is still used.
     */
    public final EnhanceProgressView owner;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                EnhanceProgressView.ActionCallback callback = owner.callback;
                if (callback != null) {
                    EnhanceTaskViewCallback listener = (EnhanceTaskViewCallback) callback;
                    Analytics.logEvent("图片增强_super_关闭", "4.4");
                    EnhanceEditActivity activity = listener.activity;
                    // Uses dismissServerProcessing, unlike the OK branch, which calls
                    // dismissProcessing.
                    activity.dismissServerProcessing();
                }
                return;
            }
            case 1: {
                EnhanceProgressView.ActionCallback callback = owner.callback;
                if (callback != null) {
                    EnhanceTaskViewCallback listener = (EnhanceTaskViewCallback) callback;
                    EnhanceEditActivity activity = listener.activity;
                    // Mode 2 asks for confirmation through the cancel dialog. Other modes reuse a
                    // single CancelProcessingDialog that the activity builds on first use.
                    if (activity.currentMode == 2) {
                        // The confirmation's action gets the listener, so it can reach the same
                        // activity. The second argument is passed as null.
                        activity.getConfirmCancelDialog(new ActionRunnable(listener), null).show();
                    } else {
                        if (activity.exitDialog == null) {
                            activity.exitDialog = new CancelProcessingDialog(activity, new EnhanceEditCancelListener(activity));
                        }
                        activity.exitDialog.show();
                    }
                    // Logged after the dialog is shown, whichever dialog the mode chose.
                    Analytics.logEvent("图片增强_取消处理", "2.4");
                }
                return;
            }
            default: {
                EnhanceProgressView.ActionCallback callback = owner.callback;
                if (callback != null) {
                    EnhanceTaskViewCallback listener = (EnhanceTaskViewCallback) callback;
                    // The flag is cleared and processing dismissed before the purchase screen
                    // opens, so the panel is already gone when it appears.
                    listener.activity.pendingActionReady = false;
                    listener.activity.dismissProcessing();
                    listener.activity.openPurchase("Speed Up", true);
                    EnhanceEditActivity activity = listener.activity;
                    int mode = activity.currentMode;
                    // Mode 0 splits on the project's basicMode. For example, basicMode 2 logs the
                    // basic event, and basicMode 1 logs the comic event.
                    if (mode == 0) {
                        if (activity.project.basicMode == 2) {
                            Analytics.logEvent("图片增强_basic_speedup", "4.4");
                        } else {
                            Analytics.logEvent("图片增强_comic_speedup", "4.4");
                        }
                    } else if (mode == 1) {
                        Analytics.logEvent("图片增强_portrait_speedup", "4.4");
                    } else if (mode == 2) {
                        // Modes outside 0 to 2 still open the purchase screen but log no event.
                        Analytics.logEvent("图片增强_super_speedup", "4.4");
                    }
                }
                return;
            }
        }
    }

    /**
     * Either argument may be any value. Only action values 0 and 1 are special, and every other
     * value acts as OK.
     */
    public ProgressClickHandler(EnhanceProgressView owner, int action) {
        this.action = action;
        this.owner = owner;
    }
}
