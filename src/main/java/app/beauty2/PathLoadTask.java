/*
 * Replaces the drawer's decoder with one opened from a file path at the given speed. It then
 * queues two drawer tasks on the render handler, prepares audio and reports success or failure to
 * the drawer's listener. An exception while releasing the old decoder or opening the new one is
 * caught and reported as a failed load.
 */
package app.beauty2;

import android.os.Handler;

import app.media.VideoDecoder;
import app.render.pass.ExportListener;
import app.render.pass.OutputHandler;

import java.util.Objects;

/**
 * Loads video from a file path, opens a decoder, and posts the render tasks.
 */
public final class PathLoadTask implements Runnable {
    public final VideoDrawer drawer;
    public final String path;
    public final float speed;

    public PathLoadTask(VideoDrawer drawer, String path, float speed) {
        this.drawer  = drawer;
        this.path    = path;
        this.speed   = speed;
    }

    @Override
    public final void run() {
        VideoDrawer vd = this.drawer;
        String path = this.path;
        float speed = this.speed;
        Objects.requireNonNull(vd);
        // Starts true and is cleared only in the catch block, so reaching the listener with true
        // means every step completed.
        boolean ok = true;
        try {
            vd.releaseDecoder();
            VideoDecoder dec = VideoDecoder.openPath(path, speed);
            vd.player = dec;
            // The handler runs posted tasks in order, so kind 2 runs before kind 1. Both are
            // skipped silently when the render handler or its Handler is null.
            VideoDrawerTask firstTask = new VideoDrawerTask(vd, 2);
            OutputHandler output = vd.renderHandler;
            if (output != null) {
                Handler handler = output.handler;
                if (handler != null) {
                    handler.post(firstTask);
                }
            }
            VideoDrawerTask secondTask = new VideoDrawerTask(vd, 1);
            OutputHandler output1 = vd.renderHandler;
            if (output1 != null) {
                Handler handler = output1.handler;
                if (handler != null) {
                    handler.post(secondTask);
                }
            }
            // prepareAudio catches and logs its own exceptions, so audio trouble never turns ok to
            // false.
            vd.prepareAudio();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        // Read after loading; if releaseAsync cleared it meanwhile, nothing is notified.
        ExportListener l = vd.listener;
        if (l != null) l.onCompleted(ok);
    }

}
