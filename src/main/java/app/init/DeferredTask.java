/*
 * A Runnable whose kind picks one deferred startup job: clearing the image disk cache, reading
 * DeHazeActivity.DEFAULT_MODE, or initializing the BackgroundInitializer singleton. Kind 3 and any
 * unlisted kind do nothing.
 */
package app.init;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.activity.DeHazeActivity;

import app.billing.BackgroundInitializer;
import app.common.HashCodeHelper;

import java.util.Objects;

public final class DeferredTask implements Runnable {
    public static final DeferredTask CLEAR_CACHE = new DeferredTask(0);
    public static final DeferredTask INIT_DEHAZE = new DeferredTask(1);
    public static final DeferredTask FLUSH_FILTER = new DeferredTask(2);
    public static final DeferredTask NOOP = new DeferredTask(3);
    public final int kind;

    public DeferredTask(int kind) { this.kind = kind; }

    @Override
    public final void run() {
        int mode;
        switch (kind) {
            case 0:
                // Relies on AppInitializer.appContext having been set before this task runs.
                Context context = AppInitializer.appContext;
                Glide glide = Glide.get(context);
                Objects.requireNonNull(glide);
                // the disk cache may only be cleared off the main thread
                if (!HashCodeHelper.isOnBackgroundThread()) {
                    throw new IllegalArgumentException(
                            "You must call this method on a background thread");
                }
                glide.clearDiskCache();
                break;
            case 1:
                mode = DeHazeActivity.DEFAULT_MODE;
                break;
            case 2:
                BackgroundInitializer.getInstance().initialize();
                break;
        }
    }
}
