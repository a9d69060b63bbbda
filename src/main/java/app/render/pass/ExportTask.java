/*
 * Sets up a video export on the drawer. It resets cancellation, prepares the drawer, and opens a
 * muxer for either a content Uri or a file path. It then starts the encoder, creates the input
 * surface and reports the start to the listener. Any failure marks the export controller as
 * failed, schedules an error result on the main thread and finishes the drawer unsuccessfully.
 */
package app.render.pass;

import android.content.Context;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;

import app.asset.ThreadUtils;
import app.videoexport.ExportResultRunnable;
import app.videoexport.EnhanceExportController;

import com.prilaren.vavcomposition.audio.AudioMixer;

import media.encoder.MuxerWrapper;

public final class ExportTask implements Runnable {
    public final VideoExportDrawer drawer; public final int width; public final int height;
    public final Uri uri; public final Context context; public final String path;
    public ExportTask(VideoExportDrawer drawer, int width, int height, Uri uri, Context context, String path) {
        this.drawer = drawer; this.width = width; this.height = height; this.uri = uri; this.context = context; this.path = path;
    }
    @Override public final void run() {
        VideoExportDrawer drawer = this.drawer;
        try {
            drawer.cancelled = false;
            drawer.prepare();
            // The given size replaces the drawer's only when the product is positive; for example,
            // 0x720 keeps the size that prepare left.
            if (width * height > 0) {
                drawer.width = width;
                drawer.height = height;
            }
            try {
                if (uri != null) {
                    // Writing to a Uri needs API 26 or newer, and older devices take the error
                    // path from here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        throw new IllegalArgumentException("SDK version must be greater than 26");
                    }
                    drawer.openMuxer(context, uri);
                } else {
                    MuxerWrapper muxerWrapper = new MuxerWrapper();
                    muxerWrapper.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    drawer.muxer = muxerWrapper;
                }
                AudioMixer audioMixer = drawer.clip.audioMixer;
                // Audio is encoded only when the clip has a mixer holding at least one sound.
                drawer.startEncoder(context, drawer.width, drawer.height,
                        audioMixer != null && audioMixer.getSoundCount() > 0);
            } catch (Exception e) {
                // The listener must be an EnhanceExportController.ErrorListener. The exception is
                // rethrown so the outer handler still reports the error and finishes the drawer.
                VideoExportDrawer.LegacyExportListener listener = drawer.listener;
                if (listener != null) {
                    ((EnhanceExportController.ErrorListener) listener).owner.failed = true;
                }
                throw e;
            }
            drawer.createInputSurface();
        } catch (Exception e) {
            e.printStackTrace();
            VideoExportDrawer.LegacyExportListener listener = drawer.listener;
            if (listener != null) {
                EnhanceExportController.ErrorListener errorListener = (EnhanceExportController.ErrorListener) listener;
                errorListener.owner.failed = true;
                // The result is posted to the main thread after 400 ms with code 1.
                ThreadUtils.runOnMainDelayed(new ExportResultRunnable(errorListener, 1), 400L);
            }
            drawer.finish(false);
            return;
        }
        VideoExportDrawer.LegacyExportListener listener = drawer.listener;
        if (listener != null) {
            // Reached only when every setup step succeeded.
            listener.onStarted();
        }
    }
}
