package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;

/**
 * Told when the dehaze project's bitmaps are loaded into DeHazeBitmapCache; TaskRunnable5 hands its
 * activity the update.
 */
public class DeHazeLoadCallback implements DeHazeBitmapCache.ImageCallback {
    public final DeHazeActivity activity;

    public DeHazeLoadCallback(DeHazeActivity activity) {
        this.activity = activity;
    }
}
