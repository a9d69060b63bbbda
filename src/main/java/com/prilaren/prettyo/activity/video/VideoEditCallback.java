package com.prilaren.prettyo.activity.video;

/**
 * Carries the video edit screen to the step that reports whether its video could be read
 * (TaskRunnable3 kind 18): a failure releases and closes the screen.
 */
public class VideoEditCallback {
    public final VideoEditActivity outer;

    public VideoEditCallback(VideoEditActivity outer) {
        this.outer = outer;
    }
}
