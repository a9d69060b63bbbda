package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;

/**
 * Told when the toon project's bitmaps are loaded into ProjectBitmapHolder; TaskRunnable5 hands
 * its activity the update.
 */
public class ToonLoadCallback implements ProjectBitmapHolder.Listener {
    public final ToonPhotoActivity activity;

    public ToonLoadCallback(ToonPhotoActivity activity) {
        this.activity = activity;
    }
}
