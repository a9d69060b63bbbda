/*
 * Runnable that calls FaceAnimActivity.playFaceAnim for the activity it holds, but only while that
 * activity is neither finishing nor destroyed.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.FaceAnimActivity;

public class DelayedFaceAnimTask implements Runnable {
    public final FaceAnimActivity activity;

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            FaceAnimActivity.playFaceAnim(activity);
        }
    }

    public DelayedFaceAnimTask(FaceAnimActivity activity) {
        this.activity = activity;
    }
}
