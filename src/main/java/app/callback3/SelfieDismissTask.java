/*
 * Runnable that dismisses the selfie activity's save-loading dialog when run. It holds only the
 * activity reference.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SelfieActivity;

public class SelfieDismissTask implements Runnable {
    @Override
    public void run() {
        SelfieActivity activity = this.activity;
        activity.getSaveLoadingDialog().dismiss();
    }

    public final SelfieActivity activity;

    public SelfieDismissTask(SelfieActivity activity) {
        this.activity = activity;
    }
}
