/*
 * Base for modules tied to the edit activity: holds the activity and a controller that is assigned
 * later, and reports whether the activity can no longer be used.
 */
package app.videoexport;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.beauty2.VideoDrawer;

public class ActivityModule {
    public VideoDrawer controller;
    public VideoEditActivity activity;

    public ActivityModule(VideoEditActivity activity) {
        this.activity = activity;
    }

    public boolean isInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
