/*
 * Runnable that performs one VideoDrawer operation selected by action. Shutdown releases, in
 * order, the seek callbacks, the decoder, the seek thread, the audio track and the GL resources,
 * then posts message 2 to the render handler. Preparation attaches the decoder to the copy pass's
 * external texture. Seeking notifies the drawer and resets each frame pass's lastFrameUs.
 */
package app.beauty2;

import android.util.Log;

import audio.AudioPlayer;
import app.render.pass.DrawPass;

public final class VideoDrawerTask implements Runnable {

    // 0: shutdown, 1: prepare the decoder, otherwise: seek
    public final int action;
    public final VideoDrawer drawer;

    public VideoDrawerTask(VideoDrawer drawer, int action) {
        this.action = action;
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                VideoDrawer d0 = this.drawer;
                d0.clearSeekCallbacks();
                d0.releaseDecoder();
                if (d0.seekThread != null) {
                    d0.seekThread.quit();
                    d0.seekThread = null;
                }

                if (d0.audioOutput != null) {
                    d0.audioOutput.stopPlayback();
                    AudioPlayer audioPlayer = d0.audioOutput;
                    if (audioPlayer.track != null) {
                        try {
                            // A failed stop is only printed, so the track is still released and
                            // cleared.
                            audioPlayer.track.stop();
                        } catch (Exception x) {
                            x.printStackTrace();
                        }

                        audioPlayer.track.release();
                        audioPlayer.track = null;
                    }

                    d0.audioOutput = null;
                }

                d0.onGLContextShutdown();
                if (d0.renderHandler != null
                        && d0.renderHandler.handler != null) {
                    d0.renderHandler.handler.sendMessage(d0.renderHandler.handler.obtainMessage(2));
                }
                return;
            case 1:
                VideoDrawer d1 = this.drawer;
                if (d1.player == null) {
                    Log.e("VideoDrawer", "prepareDecode: VideoDecoder is null");
                    return;
                }

                // Preparation runs once; a player that is already prepared is left as is.
                if (d1.player.prepared) return;
                try {
                    d1.player.listener = d1;
                    // The drawer becomes the listener first, then the decoder output is bound to
                    // the texture owned by the input copy pass.
                    d1.player.initSurface(d1.createInputPass().textureId);
                } catch (Exception e) {
                    Log.e("VideoDrawer", "prepareDecoder: decoder prepare failed");
                    e.printStackTrace();
                }
                return;
            default:
                VideoDrawer d = this.drawer;
                d.onSeekStart(d.getCurrentPosition());

                try {
                    // Without a player the frame passes get 0.
                    long duration = d.player != null
                            ? d.player.durationUs
                            : 0L;

                    // Every BaseFrameDrawer pass gets lastFrameUs set to the player's durationUs;
                    // exceptions are printed rather than thrown out of run.
                    for (DrawPass pass : d.passes) {
                        if (pass instanceof BaseFrameDrawer) {
                            ((BaseFrameDrawer) pass).lastFrameUs = duration;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
