/*
 * Asks the selfie screen to run its ad step and then go on. On success, if an enhance is pending,
 * it selects a region when there are several faces, shows the enhance toast and starts
 * preprocessing. On failure it only dismisses the loading dialog.
 */
package app.callback3;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import app.enhance.EnhanceManager;
import com.velnoza.enhancefox.activity.SelfieActivity;

public class SelfieLoadTask implements Runnable {
    public final SelfieActivity activity;

    public SelfieLoadTask(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelfieActivity selfieActivity = this.activity;
        Runnable onSuccess = new Runnable() {

            @Override
            public void run() {
                // Without a pending enhance the success path does nothing at all, so no toast
                // appears and no preprocessing starts.
                if (!SelfieLoadTask.this.activity.pendingEnhance) {
                    return;
                }
                SelfieActivity activity = SelfieLoadTask.this.activity;
                // A region is selected only when more than one face was found; with one face or
                // none this step is skipped.
                if (activity.project.faceCount > 1) {
                    activity.touchView.selectRegion(BaseTextureView.instanceCount);
                }

                SelfieLoadTask.this.activity.showEnhanceToast();
                // The toast is shown before the shared EnhanceManager starts preprocessing.
                EnhanceManager.getInstance().startPreprocess();
            }
        };

        Runnable onFail = new Runnable() {

            @Override
            public void run() {
                SelfieActivity activity = SelfieLoadTask.this.activity;
                // This path never starts preprocessing, whatever pendingEnhance holds.
                activity.getLoadingDialog().dismiss();
            }
        };
        // The two callbacks and false are passed unchanged; which callback runs is decided by
        // runAfterAd.
        selfieActivity.runAfterAd(onSuccess, onFail, false);
    }
}
