package com.prilaren.prettyo.activity.video;

import app.asset.ThreadUtils;
import app.callback3.TaskRunnable3;
import app.render.pass.ExportListener;

/**
 * The drawer's listener on the video edit screen: the load of its video reports here, and the
 * step that reports whether the video could be read (TaskRunnable3 kind 18) runs on the main
 * thread; a failure releases and closes the screen.
 */
public class VideoEditCallback extends ExportListener {
    public final VideoEditActivity outer;

    public VideoEditCallback(VideoEditActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onCompleted(boolean opened) {
        ThreadUtils.runOnMainDelayed(new TaskRunnable3(this, opened), 0L);
    }

    // The preview's start, progress and seeks need no step of their own here.
    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(long current, long total, long presentationTimeUs, long start) {
    }

    @Override
    public void onTimestamp(long timestamp) {
    }
}
