/*
 * Saves the collage result in two stages, chosen by step. Step 0 calls saveResult, then posts a
 * step-1 instance with the same activity and dialog through HandlerUtil.runOnMainDelayed with zero
 * delay. Any nonzero step dismisses the progress dialog and calls onResultSaved.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.CollageFinishActivity;

import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class CollageFinishStep implements Runnable
{
    public final CollageFinishActivity activity;
    public final ProgressDialog dialog;
    public final int step;

    @Override
    public final void run() {
        switch (this.step) {
            default: {
                final CollageFinishActivity ac2 = this.activity;
                final BaseDialog dialog2 = this.dialog;
                // Returns without touching the dialog or the activity if the activity is finishing
                // or destroyed, so nothing runs against a screen that is going away.
                if (ac2.isFinishing() || ac2.isDestroyed()) {
                    return;
                }
                dialog2.dismiss();
                ac2.onResultSaved();
                break;
            }
            case 0: {
                final CollageFinishActivity mActivity = this.activity;
                final ProgressDialog mDialog = this.dialog;
                mActivity.saveResult();
                HandlerUtil.runOnMainDelayed(new CollageFinishStep(mActivity, mDialog, 1), 0L);
                break;
            }
        }
    }

    public CollageFinishStep(final CollageFinishActivity mActivity, final ProgressDialog mDialog, final int mStep) {
        this.step = mStep;
        this.activity = mActivity;
        this.dialog = mDialog;
    }
}
