/*
 * Holds a RetouchActivity reference as a RenderCache listener; it overrides nothing here.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.RetouchActivity;
import app.support.RenderCache;

public class RetouchListener implements RenderCache.Listener {
    public final RetouchActivity activity;

    public RetouchListener(RetouchActivity activity) {
        this.activity = activity;
    }
}
