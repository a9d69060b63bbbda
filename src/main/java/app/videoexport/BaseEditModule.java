/*
 * Abstract base for edit modules with the same activity and controller holder as ActivityModule,
 * plus empty hooks for events, show, hide and release that subclasses override.
 */
package app.videoexport;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.beauty2.VideoDrawer;

public abstract class BaseEditModule {
    public VideoDrawer controller;
    public VideoEditActivity activity;

    public BaseEditModule(VideoEditActivity activity) {
        this.activity = activity;
    }

    public boolean isInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void onEvent(int what) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onRelease() {
    }
}
