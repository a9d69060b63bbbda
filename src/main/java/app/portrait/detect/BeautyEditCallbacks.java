/*
 * Bundles three beauty-edit callbacks: dismissing the notice clicks the multi-face button, a
 * closed ad re-renders the preview on the UI thread, and a ready result saves the project in the
 * background.
 */
package app.portrait.detect;

import app.ad.LaunchRequest;
import app.asset.ThreadUtils;
import app.callback.ResultCallback;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class BeautyEditCallbacks implements LaunchRequest, ResultCallback, ChangeFaceNoticeView.OnDismissListener {
    public final BeautyEditActivity activity;

    public BeautyEditCallbacks(BeautyEditActivity activity, int mode) {
        
        this.activity = activity;
    }


    @Override
    public void onDismiss() {
        if (activity.multiFaceIv != null) {
            activity.multiFaceIv.callOnClick();
        }

    }

    @Override
      public void onAdClosed() {
        activity.runOnUiThread(new BeautyEditRunnable(activity, 6));
    }


    @Override
    public void onResultReady(final Object imagePath) {
        // Mode 3 saves the project, then posts mode 7 to the UI thread to finish the activity.
        ThreadUtils.runInBackground(new BeautyEditRunnable(activity, 3));
    }
}
