/*
 * Loads a video into a VideoDrawer in one of two ways, selected by the constructor used. The Uri
 * form (kind 0) releases the old decoder and opens the Uri. It then queues drawer tasks 2 and 1,
 * prepares audio and reports to the drawer's listener. The path form opens a file, binds it to the
 * copy filter's texture and reports through the callback. source and target hold different types
 * for each kind and are cast back in run.
 */
package app.beauty2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.media.VideoDecoder;
import app.render.pass.ExportListener;
import app.render.pass.OpenCallback;
import app.render.pass.OutputHandler;
import app.videoexport.ErrorCallback;

import java.util.Objects;

public final class VideoLoadTask implements Runnable {
    public final int kind;
    public final VideoDrawer player;
    public final Object source;
    public final Object target;
    public final float ratio;

    /**
     * source holds the Context and target holds the Uri. ratio is passed on to openUri.
     */
    public VideoLoadTask(VideoDrawer decoder, Context context, Uri uri, float mult) {
        this.kind = 0;
        this.player = decoder;
        this.source = context;
        this.target = uri;
        this.ratio = mult;
    }

    /**
     * source holds the path and target holds the callback.
     */
    public VideoLoadTask(VideoDrawer decoder, String path, float mult, OpenCallback callback) {
        this.kind = 1;
        this.player = decoder;
        this.source = path;
        this.ratio = mult;
        this.target = callback;
    }

    @Override
    public final void run() {
        // Any kind other than 0 takes the path branch.
        switch (this.kind) {
            case 0: {
                VideoDrawer self = this.player;
                Context context = (Context) this.source;
                Uri item = (Uri) this.target;
                float multiplier = this.ratio;
                Objects.requireNonNull(self);
                boolean ok;
                try {
                    // The old decoder is released before the new one is opened. If opening throws,
                    // the drawer is left with no player.
                    self.releaseDecoder();
                    VideoDecoder decoder = VideoDecoder.openUri(context, item, multiplier);
                    self.player = decoder;
                    // Posted in order so that kind 2 runs before kind 1. Both are skipped when
                    // there is no render Handler.
                    VideoDrawerTask firstTask = new VideoDrawerTask(self, 2);
                    OutputHandler output = self.renderHandler;
                    if (output != null) {
                        Handler handler = output.handler;
                        if (handler != null) {
                            handler.post(firstTask);
                        }
                    }
                    VideoDrawerTask secondTask = new VideoDrawerTask(self, 1);
                    OutputHandler output1 = self.renderHandler;
                    if (output1 != null) {
                        Handler handler = output1.handler;
                        if (handler != null) {
                            handler.post(secondTask);
                        }
                    }
                    self.prepareAudio();
                    // Set only after audio setup. prepareAudio logs its own errors, so they cannot
                    // make ok false.
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                // Read after loading, so a listener cleared by releaseAsync in the meantime is not
                // notified.
                ExportListener prepareListener = self.listener;
                if (prepareListener != null) {
                    prepareListener.onCompleted(ok);
                }
                return;
            }
            default: {
                VideoDrawer drawer = this.player;
                String path = (String) this.source;
                float multiplier1 = this.ratio;
                OpenCallback listener = (OpenCallback) this.target;
                Objects.requireNonNull(drawer);
                boolean opened;
                try {
                    drawer.releaseDecoder();
                    VideoDecoder track = VideoDecoder.openPath(path, multiplier1);
                    drawer.player = track;
                    TextureCopyFilter copyFilter = drawer.getCopyFilter();
                    // This branch binds the decoder to the copy filter's texture and queues no
                    // draw tasks or audio setup. A null copy filter throws and is reported as
                    // false.
                    track.initSurface(copyFilter.textureId);
                    opened = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    opened = false;
                }
                // The callback must be an ErrorCallback, because the cast is made outside the try.
                if (listener != null) {
                    ((ErrorCallback) listener).onResult(opened);
                }
            }
        }
    }
}
