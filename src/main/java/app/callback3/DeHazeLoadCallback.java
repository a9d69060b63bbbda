package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.BitmapCacheB;

/**
 * Told when the dehaze project's bitmaps are loaded into BitmapCacheB; TaskRunnable5 hands its
 * activity the update.
 */
public class DeHazeLoadCallback implements BitmapCacheB.ImageCallback {
    public final DeHazeActivity activity;

    public DeHazeLoadCallback(DeHazeActivity activity) {
        this.activity = activity;
    }
}
