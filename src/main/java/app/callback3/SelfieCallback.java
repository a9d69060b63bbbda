/*
 * Connects the selfie texture view's callbacks to SelfieActivity. A delivered bitmap is handed to
 * the shared thread pool as a SelfieResultTask: action 0 maps to result mode 0 and any other
 * action to mode 1. A finish event posts SelfieTask action 12 to the UI thread whatever the action
 * is.
 */
package app.callback3;

import android.graphics.Bitmap;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class SelfieCallback implements BaseTextureView.BitmapCallback, BaseTextureView.FinishCallback {
    private final int action;
    private final SelfieActivity activity;

    public SelfieCallback(SelfieActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        switch (action) {
            case 0: {
                SelfieActivity activity = this.activity;
                // The bitmap is processed off the calling thread and passed along as received.
                HandlerUtil.threadPool.submit(new SelfieResultTask(activity, bitmap, 0));
                break;
            }
            default: {
                SelfieActivity activity = this.activity;
                HandlerUtil.threadPool.submit(new SelfieResultTask(activity, bitmap, 1));
                break;
            }
        }
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new SelfieTask(activity, 12));
    }
}
