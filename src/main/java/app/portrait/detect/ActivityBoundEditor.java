/*
 * Base for editors tied to a beauty-edit activity: holds the activity and a drawer, and reports
 * when that activity can no longer be used.
 */
package app.portrait.detect;

import app.beauty.ImageDrawer;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public abstract class ActivityBoundEditor {
    public BeautyEditActivity activity;
    public ImageDrawer presenter;

    public ActivityBoundEditor(BeautyEditActivity activity) {
        this.activity = activity;
    }

    public boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
