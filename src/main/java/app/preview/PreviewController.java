package app.preview;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.callback3.DeferredRunnable;
import app.callback3.MultiTaskRunnable2;
import app.callback3.TaskRunnable3;
import app.dispatch4.UiUpdateTask;
import app.egl.RenderThread;
import app.gl.EglCore;
import app.video3.SeekTask;
import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;
import glcore.RenderInput;
import render.RenderTarget;
import source.VideoSource;

/**
 * Plays a timeline to a preview surface: renderHost draws each frame on the render thread into
 * the window surface, audioSink fills the audio track on the I/O thread, and the scheduler ticks
 * the play position. Listeners hear of preparation, play, progress and completion on their own
 * handlers.
 */
public class PreviewController {

    /**
     * Render tasks are posted under this code, so release can drop the pending ones.
     */
    public static final int RENDER_TASK = 1001;

    /**
     * Frame interval of the play clock, 30 frames a second.
     */
    public static final long FRAME_INTERVAL_US = 1000000L / 30;

    public interface PreviewListener {
        void onPrepared();

        void onPlay();

        void onProgressChanged(long progress);

        void onComplete();

        Handler getNotifyHandler();
    }

    /**
     * Draws the timeline. prepare and flush bracket the drawing; every call runs on the render
     * thread with the controller's context current.
     */
    public interface RenderHost {
        void seekTo(long timeUs);

        boolean isReady();

        void prepare(EglCore eglCore, FilterContext filterContext);

        void flush(EglCore eglCore, FilterContext filterContext);

        void drawFrame(EglCore eglCore, FilterContext filterContext, RenderInput input, long timeUs,
                       boolean previewing);
    }

    /**
     * Supplies the timeline's audio. init returns the PCM format of the samples writeSamples puts
     * in buffers[0].
     */
    public interface AudioSink {
        void seekTo(long timeUs);

        boolean isInitialized();

        AudioFormat init();

        void writeSamples(AudioFormat format, byte[][] buffers, long timeUs);

        void release();
    }

    public final RenderHost renderHost;
    public final AudioSink audioSink;
    public final List<PreviewListener> listeners = new CopyOnWriteArrayList<>();
    public final Object lock = new Object();

    public RenderThread renderThread = new RenderThread("preview render");
    public ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public EglCore eglCore;
    public EGLSurface placeholderSurface;
    public EGLSurface eglSurface;
    public final RenderTarget windowSurface = new RenderTarget();
    public Surface previewSurface;
    public int surfaceWidth;
    public int surfaceHeight;
    public FrameBufferPool bufferPool;

    public AudioTrack audioTrack;
    public AudioFormat audioFormat;
    public boolean muted;

    public volatile long playPosition;
    public long rangeStart;
    public long rangeEnd;
    public int loopsLeft;
    public long loopDelay;
    /** Play clock interval set by a screen (e.g. from the clip's own frame rate); 0 keeps FRAME_INTERVAL_US. */
    public long frameIntervalMs;
    public volatile boolean playing;
    public boolean released;

    /**
     * futures[0] is the current pass's play clock; that pass's audio feed runs until it is
     * cancelled. Each pass gets an array of its own.
     */
    public ScheduledFuture[] futures = new ScheduledFuture[1];

    /** The queued start of the next pass, if any; guarded by lock. */
    private ScheduledFuture restartFuture;

    public PreviewController(RenderHost renderHost, AudioSink audioSink) {
        this.renderHost = renderHost;
        this.audioSink = audioSink;
    }

    /** Plays the source's video and its own audio. */
    public PreviewController(VideoSource source) {
        this(source.createRenderHost(), source.createAudioSink());
    }

    public void addListener(PreviewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Makes the window surface current on the render thread and draws the current position; a
     * null surface leaves only the placeholder.
     */
    public void setPreviewSurface(Surface surface, int width, int height) {
        final Surface target = surface;
        renderThread.execute(() -> {
            try {
                ensureContext();
                if (eglSurface != null) {
                    eglCore.makeCurrent(placeholderSurface);
                    eglCore.releaseSurface(eglSurface);
                    eglSurface = null;
                }
                previewSurface = target;
                surfaceWidth = width;
                surfaceHeight = height;
                if (target != null) {
                    eglSurface = eglCore.createWindowSurface(target);
                    notifyPrepared();
                }
            } catch (RuntimeException e) {
                Log.e("PreviewController", "setPreviewSurface: ", e);
            }
        });
        requestRender(playPosition, true);
    }

    /**
     * Creates the context, its placeholder surface and the texture pool once, on the render
     * thread.
     */
    public void ensureContext() {
        if (eglCore == null) {
            eglCore = new EglCore(null, 1);
            placeholderSurface = eglCore.createOffscreenSurface(2, 2);
            eglCore.makeCurrent(placeholderSurface);
            bufferPool = new FrameBufferPool();
            bufferPool.init(100 * 1024 * 1024);
        }
    }

    /**
     * Prepares renderHost when it is not ready; runs on the render thread.
     */
    public void initRenderer() {
        if (!renderHost.isReady()) {
            renderHost.prepare(eglCore, bufferPool);
        }
    }

    /**
     * Builds the audio track once from the sink's format.
     */
    public void initAudio() {
        if (audioTrack != null) {
            return;
        }
        audioFormat = audioSink.init();
        int channelMask = audioFormat.channels == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO
                : android.media.AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(audioFormat.sampleRate, channelMask,
                android.media.AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioFormat.sampleRate, channelMask,
                android.media.AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        float volume = muted ? 0f : 1f;
        audioTrack.setStereoVolume(volume, volume);
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (audioTrack != null) {
            float volume = mute ? 0f : 1f;
            audioTrack.setStereoVolume(volume, volume);
        }
    }

    /**
     * Posts a draw of timeUs to the preview; a newer request replaces a pending one.
     */
    public void requestRender(long timeUs, boolean exact) {
        RenderThread thread = renderThread;
        if (thread == null) {
            return;
        }
        thread.removeTasks(RENDER_TASK);
        thread.post(RENDER_TASK, new SeekTask(this, timeUs, exact));
    }

    public void seekTo(long timeUs) {
        stopPlayback();
        playPosition = timeUs;
        renderThread.execute(() -> {
            if (renderHost.isReady()) {
                renderHost.seekTo(timeUs);
            }
        });
        requestRender(timeUs, true);
        notifyProgress(timeUs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLooping() {
        synchronized (lock) {
            return playing && loopsLeft != 1;
        }
    }

    /**
     * Plays once from start to end.
     */
    public void play(long start, long end) {
        playLooped(start, end, 1, 0L, false);
    }

    /**
     * Plays start to end loops times (0: until stopped), waiting delayMs between passes.
     */
    public void playLooped(long start, long end, int loops, long delayMs, boolean flag) {
        stopPlayback();
        synchronized (lock) {
            rangeStart = start;
            rangeEnd = end;
            loopsLeft = loops;
            loopDelay = delayMs;
        }
        startPass(start, end, flag);
    }

    public void startPass(long start, long end, boolean flag) {
        playing = true;
        playPosition = start;
        final long startedAt = System.nanoTime();
        final ScheduledFuture[] passFutures = new ScheduledFuture[1];
        futures = passFutures;
        passFutures[0] = scheduler.scheduleAtFixedRate(() -> {
            if (futures != passFutures) {
                // A newer pass has started (endPass stops only the current clock): this one stops.
                if (passFutures[0] != null) {
                    passFutures[0].cancel(false);
                }
                return;
            }
            long position = start + (System.nanoTime() - startedAt) / 1000L;
            if (position >= end) {
                playPosition = end;
                requestRender(end, false);
                notifyProgress(end);
                endPass(flag);
                return;
            }
            playPosition = position;
            requestRender(position, false);
            notifyProgress(position);
        }, 0L, frameIntervalMs > 0 ? frameIntervalMs * 1000L : FRAME_INTERVAL_US, TimeUnit.MICROSECONDS);
        if (audioSink != null) {
            try {
                initAudio();
                // The sink can seek only once init has opened its source.
                audioSink.seekTo(start);
                ioExecutor.execute(new DeferredRunnable(this, start, passFutures));
            } catch (RuntimeException e) {
                // The picture plays on without sound.
                Log.e("PreviewController", "play: audio init failed", e);
            }
        }
        for (PreviewListener listener : listeners) {
            post(listener, listener::onPlay);
        }
    }

    /**
     * One pass reached the range end: an endless loop starts again; otherwise the count drops and
     * TaskRunnable3 replays while any pass is left.
     */
    public void endPass(boolean flag) {
        ScheduledFuture future = futures[0];
        if (future != null) {
            future.cancel(false);
        }
        synchronized (lock) {
            if (loopsLeft <= 0) {
                // The next pass starts a frame later at the soonest, so an empty range doesn't spin the clock.
                long delayUs = Math.max(loopDelay * 1000L, frameIntervalMs > 0 ? frameIntervalMs * 1000L : FRAME_INTERVAL_US);
                restartFuture = scheduler.schedule(() -> startPass(rangeStart, rangeEnd, flag), delayUs, TimeUnit.MICROSECONDS);
                return;
            }
            loopsLeft--;
            if (loopsLeft > 0) {
                restartFuture = scheduler.schedule(new TaskRunnable3(this, flag), loopDelay, TimeUnit.MILLISECONDS);
                return;
            }
        }
        playing = false;
        for (PreviewListener listener : listeners) {
            post(listener, listener::onComplete);
        }
    }

    public void stopPlayback() {
        ScheduledFuture future = futures[0];
        if (future != null) {
            future.cancel(false);
        }
        synchronized (lock) {
            if (restartFuture != null) {
                restartFuture.cancel(false);
                restartFuture = null;
            }
        }
        playing = false;
    }

    /**
     * Stops, then frees the render side and the audio side on their threads; afterComplete runs
     * on handler once both are done.
     */
    public void releaseAsync(Handler handler, Runnable afterComplete) {
        if (released) {
            return;
        }
        released = true;
        stopPlayback();
        scheduler.shutdown();
        // UiUpdateTask kind 19 waits for both release tasks, so it runs on a thread of its own.
        new Thread(new UiUpdateTask(this, handler, afterComplete), "preview release").start();
    }

    public void notifyPrepared() {
        for (PreviewListener listener : listeners) {
            post(listener, listener::onPrepared);
        }
    }

    public void notifyProgress(long timeUs) {
        for (PreviewListener listener : listeners) {
            post(listener, new MultiTaskRunnable2(listener, timeUs));
        }
    }

    private static void post(PreviewListener listener, Runnable task) {
        Handler handler = listener.getNotifyHandler();
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
