package module;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import app.beauty2.VideoDrawer;

/**
 * Base of the enhance video screen's modules: holds the activity and the video drawer. A module
 * counts as released once its activity is gone or closing.
 */
public abstract class BaseModule {
    public EnhanceVideoActivity activity;
    public VideoDrawer controller;

    public BaseModule(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    public boolean isReleased() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
