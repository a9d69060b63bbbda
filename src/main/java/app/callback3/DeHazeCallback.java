/*
 * When an ad closes, posts a DeHazeTask built from the held activity and 7 to that activity's UI
 * thread.
 */
package app.callback3;

import app.ad.LaunchRequest;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;

public final class DeHazeCallback implements DeHazeBitmapCache.ImageCallback, LaunchRequest {
    public final DeHazeActivity activity;

    public DeHazeCallback(DeHazeActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        DeHazeActivity dehazeActivity = activity;
        dehazeActivity.runOnUiThread(new DeHazeTask(dehazeActivity, 7));
    }
}
