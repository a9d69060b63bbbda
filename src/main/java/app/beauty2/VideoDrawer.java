/*
 * Joins a video decoder, a render-thread OutputHandler, a seek thread and an audio player into one
 * render pass. Load tasks swap the player field and post drawing work to the render handler.
 * Decoder and surface callbacks are either forwarded to the ExportListener or turned into
 * render-handler messages. seekTo bumps a generation counter and posts the seek job to a seek
 * thread created on first use. The player, seeking, seekGeneration and glReady fields are shared
 * across the render, seek and caller threads.
 */
package app.beauty2;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.core.util.Consumer;

import app.dialog.DispatchRunnable;
import app.gl.util.GlUtil;
import app.media.MediaTrackDecoder;
import app.media.VideoDecoder;
import app.render.pass.ExportListener;
import app.render.pass.OutputHandler;

import audio.AudioPlayer;

import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.Objects;

/**
 * Render pass that draws decoded video frames. Owns the seek thread and the audio output.
 */
public class VideoDrawer extends BeautyFilterGroup implements VideoDecoder.FrameListener, SurfaceHolder.Callback, OutputHandler.RenderCallback {
    /**
     * Assigned by the load tasks and set to null by releaseDecoder. Several methods copy it to a
     * local before use.
     */
    public VideoDecoder player;
    public volatile boolean glReady = false;

    // Seek thread and its handler.
    public Handler seekHandler;
    public HandlerThread seekThread;
    public volatile boolean seeking;         // set while a seek job is pending/running on seekHandler
    public volatile int seekGeneration;      // bumps on each new seek; used to gate "seeking=false"

    /**
     * Created in the constructor. Its Handler runs the render-thread work. The constructor and the
     * surface callbacks send it numbered messages.
     */
    public OutputHandler renderHandler;
    public AudioPlayer audioOutput;

    /**
     * Receives progress, lifecycle and load results. releaseAsync sets it to null first, so
     * callbacks that arrive during teardown are dropped.
     */
    public ExportListener listener;

    public int surfaceWidth;
    public int surfaceHeight;

    // ── Initialization ──────────────────────────────────────────────────────

    public VideoDrawer() {
        renderHandler = new OutputHandler();
        // The callback is set before message 0 is queued, so it is already in place when that
        // message is handled.
        renderHandler.callback = this;
        Handler handler = renderHandler.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    // ── Frame refresh + sync render ─────────────────────────────────────────

    /**
     * Posts the decoder's current frame to the render handler.
     * @param force post even while the decoder is delivering
     */
    public void refreshFrame(boolean force) {
        VideoDecoder p = player;
        if (p == null) {
            return;
        }
        // Without force, nothing is posted while the decoder is delivering frames itself.
        // postRender passes true to post anyway.
        if (!force && p.delivering) {
            return;
        }
        if (p.getSurfaceTexture() == null) {
            return;
        }
        if (renderHandler != null) {
            renderHandler.postFrame(p.getSurfaceTexture());
        }
    }

    /**
     * Hands the decoder's current frame to the render handler for drawing.
     */
    public final void drawCurrentFrame() {
        VideoDecoder p = player;
        if (p == null) {
            return;
        }
        // Unlike refreshFrame, this calls drawFrame and has no force override. ChainedRunnable
        // kind 0 and onGLSurfaceCreated use it.
        if (p.delivering) {
            return;
        }
        if (p.getSurfaceTexture() == null) {
            return;
        }
        if (renderHandler != null) {
            renderHandler.drawFrame(p.getSurfaceTexture());
        }
    }

    // ── Seek thread ─────────────────────────────────────────────────────────

    public void clearRenderCallbacks() {
        if (renderHandler != null && renderHandler.handler != null) {
            // A null token removes every pending callback and message from the render handler.
            renderHandler.handler.removeCallbacksAndMessages(null);
        }
    }

    public final void clearSeekCallbacks() {
        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized so that two callers cannot each start a thread. The thread and handler are
     * created once and then kept.
     */
    public final synchronized void ensureSeekThread() {
        if (seekHandler == null) {
            seekThread = new HandlerThread("SeekThread");
            seekThread.start();
            seekHandler = new Handler(seekThread.getLooper());
        }
    }

    // ── Lifecycle ───────────────────────────────────────────────────────────

    public void releaseAsync() {
        listener = null;
        // Pending render work is dropped before VideoDrawerTask kind 0 is queued, so stale draws
        // queued earlier do not run ahead of it.
        clearRenderCallbacks();
        VideoDrawerTask task = new VideoDrawerTask(this, 0);
        if (renderHandler != null) {
            Handler handler = renderHandler.handler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    public long getCurrentPosition() {
        return player != null ? player.getPositionUs() : 0;
    }

    public Size getVideoSize() {
        return player != null ? player.getVideoSize() : new Size(0, 0);
    }

    public long getDuration() {
        return player != null ? player.durationUs : 0;
    }

    public int getRotation() {
        return player != null ? player.rotation : 0;
    }

    /**
     * True only when a decoder exists and is no longer delivering. Without a decoder it is false.
     */
    public boolean isCompleted() {
        return player != null && !player.delivering;
    }

    /** View width and height, then the fitted video width and height, as set by updateViewport. */
    public int[] getViewport() {
        return new int[]{targetWidth, targetHeight, width, height};
    }

    /** Recompute the viewport from the view size and the video aspect ratio. */
    public void updateViewport(int vw, int vh) {
        Size s = getVideoSize();
        // Example: a 1920x1080 video gives an aspect ratio of about 1.778. resize takes the fitted
        // size first and the view size second, and getViewport reports them view-first.
        float ar = (float) s.getWidth() / s.getHeight();
        RectF dst = GlUtil.fitRect(vw, vh, ar, 0.01f);
        resize((int) dst.width(), (int) dst.height(), vw, vh);
    }

    /** Creates the audio output when the decoder's audio mixer has content. */
    public final void prepareAudio() {
        try {
            VideoDecoder d = player;
            if (d == null) return;
            AudioMixer mixer = d.audioMixer;
            // Audio output is created only when the mixer holds at least one sound. Otherwise
            // audioOutput keeps its previous value.
            if (mixer != null && mixer.getSoundCount() > 0) {
                audioOutput = new AudioPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the active decoder together with its track decoder and surfaces.
     */
    public final void releaseDecoder() {
        if (player != null) {
            player.paused = true;
            VideoDecoder decoder = player;
            decoder.paused = true;
            // The flags are cleared and frameLock waiters are woken before stopThread. Any thread
            // waiting on that lock then wakes and sees running and delivering as false.
            decoder.running = false;
            decoder.delivering = false;
            synchronized (decoder.frameLock) {
                decoder.frameLock.notifyAll();
            }
            decoder.stopThread();
            // Under the decoder's monitor, the track decoder, audio and surfaces are released.
            // Each field is nulled after release, so a repeated release skips it.
            synchronized (decoder) {
                MediaTrackDecoder source = decoder.source;
                if (source != null) {
                    source.release();
                    decoder.source = null;
                }
                decoder.releaseAudio();
                Surface surface = decoder.surface;
                if (surface != null) {
                    surface.release();
                    decoder.surface = null;
                }
                SurfaceTexture texture = decoder.texture;
                if (texture != null) {
                    texture.release();
                    decoder.texture = null;
                }
                decoder.listener = null;
                decoder.prepared = false;
            }
            player = null;
        }
    }

    public void setVolume(float v) {
        if (audioOutput != null && audioOutput.track != null) {
            // Clamp volume to [0,1].
            float vol = Math.min(1f, Math.max(0f, v));
            // Both channels get the same gain. For example, 1.5 plays at 1 and -0.2 plays at 0.
            audioOutput.track.setStereoVolume(vol, vol);
        }
    }

    public void pause() {
        // Audio stops first, then the decoder is marked paused. The seek poll loop decodes only
        // while the decoder is paused.
        if (audioOutput != null) {
            audioOutput.stopPlayback();
        }
        if (player != null) {
            player.paused = true;
        }
    }

    @Override
    public void onGLContextShutdown() {
        Log.d("VideoDrawer", "onGLContextShutdown: ");
        ExportListener l = listener;
        if (l != null) {
            l.onPrepared();
        }
    }

    /** Starts a new seek generation and posts the seek job to the seek thread. */
    public void seekTo(Consumer<Boolean> onSeeked) {
        // Does nothing when there is no decoder. The token is bumped before the thread is ensured,
        // so seeking is already true when the job can run.
        if (player == null) return;
        nextSeekToken();
        ensureSeekThread();
        seekHandler.post(new DispatchRunnable(this, onSeeked));
    }

    public final int nextSeekToken() {
        // Values above 127 reset to 0 before the increment, so tokens stay in the range 1 to 128.
        // For example, 128 becomes 0 and then 1.
        seekGeneration = seekGeneration > 127 ? 0 : seekGeneration;
        int token = ++seekGeneration;
        seeking = true;
        return token;
    }

    @Override
    public void onSampleTiming(long currentUs, long durationUs, long startUs, long endUs) {
        ExportListener l = listener;
        if (l != null) {
            // The listener receives start and end before duration, which is not the order this
            // method takes them in.
            l.onProgress(currentUs, startUs, endUs, durationUs);
        }
    }

    @Override
    public void onStopped() {
        ExportListener l = this.listener;
        if (l != null) {
            l.onReleased();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            TextureCopyFilter rf = this.getCopyFilter();
            Objects.requireNonNull(rf);
            if (surfaceTexture != null) {
                // The texture's transform matrix is copied into the copy filter before drawing. A
                // null texture keeps the previous matrix. Exceptions, including a missing copy
                // filter, are only logged.
                surfaceTexture.getTransformMatrix(rf.matrix);
            }
            draw(width, this.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postRender(Runnable task) {
        if (renderHandler != null) {
            Handler handler = renderHandler.handler;
            if (handler != null) {
                handler.post(task);
            }
            // The task is queued first. The frame refresh is then forced even while the decoder is
            // delivering.
            refreshFrame(true);
        }
    }

    @Override
    public Size getSize() {
        // Holds the size last given to surfaceChanged, and is 0x0 until then.
        return new Size(surfaceWidth, surfaceHeight);
    }

    @Override
    public void postEncode(Runnable chain) {
        if (renderHandler == null || chain == null) {
            return;
        }
        // Kind 1 makes the render thread redraw the whole pass after the chain runs.
        ChainedRunnable task = new ChainedRunnable(this, chain, 1);
        Handler handler = renderHandler.handler;
        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public void postCleanup(Runnable task) {
        if (renderHandler != null) {
            Handler handler = renderHandler.handler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    @Override
    public void postRelease(Runnable chain) {
        if (renderHandler == null || chain == null) {
            return;
        }
        // Kind 0 makes the render thread draw the decoder's current frame after the chain runs.
        ChainedRunnable task = new ChainedRunnable(this, chain, 0);
        Handler handler = renderHandler.handler;
        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public void onFrame(SurfaceTexture surfaceTexture, long frameIndex) {
        if (renderHandler != null) {
            renderHandler.postFrame(surfaceTexture);
        }
    }

    // ── FrameListener callbacks ─────────────────────────────────────────────

    @Override
    public void onGLSurfaceCreated() {
        Log.d("VideoDrawer", "onGLSurfaceCreated: ");
        // glReady is set before drawing so that other code can see the surface exists.
        glReady = true;
        drawCurrentFrame();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public boolean shouldRender(long timeUs) {
        // Never skips a frame. It only hands the timestamp to the passes.
        setTimestamp(timeUs);
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoDrawer", "surfaceChanged: ");
        surfaceWidth = width;
        surfaceHeight = height;
        // Refits the viewport to the video's aspect ratio inside the new surface size.
        updateViewport(width, height);
    }

    @Override
    public boolean onAudioSample(byte[] data, long pts) {
        AudioPlayer ao = this.audioOutput;
        // Samples are written only to an initialized track and dropped otherwise. true is returned
        // in every case.
        if (ao != null && ao.track != null && ao.track.getState() == AudioTrack.STATE_INITIALIZED) {
            AudioPlayer o = this.audioOutput;
            Objects.requireNonNull(o);
            try {
                if (o.track != null) {
                    o.track.write(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPlaybackSetup(long currentUs, long targetUs, long durationUs, long startUs, long endUs, boolean blocking) {
        ExportListener l = this.listener;
        if (l != null) {
            l.onFrameExtended(currentUs, targetUs, durationUs, startUs, endUs, blocking);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoDrawer", "surfaceCreated: ");
        if (renderHandler != null) {
            // The surface is stored on the handler before message 3 is queued, so it is present
            // when the message is handled.
            renderHandler.surface = holder.getSurface();
            Handler handler = renderHandler.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(3));
            }
        }
    }

    @Override
    public void onSeekStart(long targetUs) {
        ExportListener l = this.listener;
        if (l != null) {
            l.onHeartbeat();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoDrawer", "surfaceDestroyed: ");
        if (renderHandler != null) {
            Handler handler = renderHandler.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    @Override
    public void onSeekDone(long targetUs) {
        ExportListener l = this.listener;
        if (l != null) {
            l.onTimestamp(targetUs);
        }
    }

    @Override
    public void onProgress(long progressUs) {
        ExportListener l = this.listener;
        if (l != null) {
            l.onReset();
        }
    }

    @Override
    public void onGLSurfaceDestroyed() {
        Log.d("VideoDrawer", "onGLSurfaceDestroyed: ");
        glReady = false;
    }

    @Override
    public void onGLContextCreated() {
        Log.d("VideoDrawer", "onGLContextCreated: ");
        // The passes are built on the render thread once its context exists, before any load.
        init(true);
    }
}
