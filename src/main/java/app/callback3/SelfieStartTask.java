/*
 * Starts the selfie enhancement only while pendingEnhance is set. With more than one face it first
 * selects a region on the touch view, then shows the loading dialog and a toast. TaskRunnable2
 * runs 600 ms later.
 */
package app.callback3;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;
import app.dialog4.PercentLoadingDialog;

public class SelfieStartTask implements Runnable {

    public final SelfieActivity activity;

    public SelfieStartTask(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while pendingEnhance is false.
        if (!this.activity.pendingEnhance) {
            return;
        }
        SelfieActivity activity = this.activity;
        if (activity.project.faceCount > 1) {
            // The region index passed is BaseTextureView's static instanceCount.
            activity.touchView.selectRegion(BaseTextureView.instanceCount);
        }
        PercentLoadingDialog percentLoadingDialog = this.activity.getLoadingDialog();
        // durationMs is set before show, so the dialog opens with this value.
        percentLoadingDialog.durationMs = -1;
        percentLoadingDialog.show();
        this.activity.showEnhanceToast();
        // The follow-up is posted through the start button 600 ms after the dialog and toast
        // appear.
        this.activity.btnStart.postDelayed(new TaskRunnable2(this), 600);
    }
}
