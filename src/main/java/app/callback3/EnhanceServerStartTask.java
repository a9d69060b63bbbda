/*
 * Runs the hand-off to server enhancement in two steps selected by the mode. Mode 0 swaps the
 * visible dialogs, dismissing the confirm-cancel and pre-process ones and starting the server
 * progress dialog, then submits a mode 1 copy with the same path and bitmap to
 * HandlerUtil.threadPool. Mode 1 calls checkResultCensor with those values and three
 * EnhanceEditTask5 callbacks.
 */
package app.callback3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class EnhanceServerStartTask implements Runnable {
    public final int mode;
    public final EnhanceEditActivity activity;
    public final String path;
    public final Bitmap bitmap;

    public EnhanceServerStartTask(EnhanceEditActivity enhanceEditActivity, String path, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.activity = enhanceEditActivity;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                EnhanceEditActivity enhanceEditActivity = this.activity;
                String path = this.path;
                Bitmap bitmap = this.bitmap;
                // If the activity is finishing or destroyed, the dialogs are left alone and the
                // second step is never submitted.
                if (!enhanceEditActivity.isFinishing() && !enhanceEditActivity.isDestroyed()) {
                    enhanceEditActivity.getConfirmCancelDialog(null, null).dismiss();
                    enhanceEditActivity.getPreProcessDialog().dismiss();
                    enhanceEditActivity.getServerProcessDialog().show();
                    enhanceEditActivity.getServerProcessDialog().startProgress();
                    // continue in the background with the second step
                    HandlerUtil.threadPool.submit(new EnhanceServerStartTask(enhanceEditActivity, path, bitmap, 1));
                    return;
                }
                return;
            default:
                EnhanceEditActivity enhanceEditActivity2 = this.activity;
                String path2 = this.path;
                Bitmap bitmap2 = this.bitmap;
                // Any mode other than 0 lands here; the third argument is false and the callbacks
                // use EnhanceEditTask5 modes 16, 17 and 18.
                enhanceEditActivity2.checkResultCensor(path2, bitmap2, false, new EnhanceEditTask5(enhanceEditActivity2, 16), new EnhanceEditTask5(enhanceEditActivity2, 17), new EnhanceEditTask5(enhanceEditActivity2, 18));
                return;
        }
    }
}
