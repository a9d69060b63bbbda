/*
 * Holds the retouch activity for the cleanser view's double-event callback interface and declares
 * no methods of its own.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.view.CleanserTouchView;

public class RetouchCleanserCallback implements CleanserTouchView.DoubleEventCallback {
    public final RetouchActivity activity;

    public RetouchCleanserCallback(RetouchActivity retouchActivity) {
        this.activity = retouchActivity;
    }
}
