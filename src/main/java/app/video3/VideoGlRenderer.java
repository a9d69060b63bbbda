/*
 * Plays a video source into a SurfaceTexture-backed OES texture using two handler threads: a frame
 * thread that runs the initial setup and size updates, and a play thread that runs player setup,
 * seeks and frame-available callbacks. The constructor blocks until the frame-thread setup
 * finishes and rethrows the last error it recorded, then builds the Surface, starts the play
 * thread and creates an EglCore sharing the caller's current EGL context. GlFrameRenderer reads
 * textureHolder, frameBuffer, seekTime and frameTimeNs, waits on frameMonitor and briefly takes
 * renderLock. abandoned marks an instance that has been released, after which checkAbandoned
 * throws.
 */
package app.video3;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.media.metadata.MediaMetadata;
import app.panel.CallbackHandler;
import app.decode.YuvVideoDecoder;
import app.gl.EglCore;
import frame.FrameSource;
import geom.SurfaceSize;
import gl.matrix.MatrixBuffer;
import gl.OesTexture;
import app.media.core.MediaSource;
import app.codec.check.VideoDecoderListener;
import app.album.listener.FaceAnimUpdateRunnable;
import util.ThumbSizes;
import startup.PlayThreadInitRunnable;
import app.dispatch4.TaskDispatcher;
import timing.FrameTimeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoGlRenderer implements FrameSource {
    /**
     * Static counter used only to number each instance's tag.
     */
    public static int instanceCount;
    public final MediaMetadata source;
    public final OesTexture textureHolder;
    /**
     * Zero-length array used purely as the monitor that renderFrame waits on.
     */
    public final int[] frameMonitor;
    public final MatrixBuffer frameBuffer;
    public Lock renderLock;
    public EGLSurface eglSurface;
    public MediaSource playerWrapper;
    public HandlerThread frameThread;
    public Handler frameHandler;
    public long seekTime;
    public int targetSize;
    public FrameTimeCallback callback;
    public int position;
    public FrameTimeListener frameListener;
    public String tag;
    public EglCore eglCore;
    /**
     * Volatile because GlFrameRenderer.releaseRenderer sets it on one thread while others check
     * it.
     */
    public volatile boolean abandoned;
    public Surface surface;
    public HandlerThread playThread;
    public Handler playHandler;
    public boolean useOf;

    public SurfaceTexture surfaceTexture;
    /**
     * Starts at -10,000,000,000, well below any non-negative time, until a frame time is recorded.
     */
    public volatile long frameTimeNs;
    public volatile boolean frameReady;

    /**
     * Filled by setup work on the frame thread; the constructor inspects it only after the latch
     * is released.
     */
    public final List<Exception> initErrors;

    public VideoGlRenderer(MediaMetadata source, int size, int colorFormat, boolean flipped, String rendererName) {
        this.textureHolder = new OesTexture();
        this.frameTimeNs = -10_000_000_000L;
        this.frameMonitor = new int[0];
        this.renderLock = new ReentrantLock();
        this.frameBuffer = new MatrixBuffer();
        this.initErrors = new ArrayList<>();
        // Example tag: "VPGLRenderer0 1920x1080" for the first instance of a 1920x1080 source.
        this.tag = "VPGLRenderer" + instanceCount++;
        this.source = source;
        this.tag = this.tag + " " + source.getDisplayWidth() + "x" + source.getDisplayHeight();
        this.targetSize = size;
        // A failed texture init aborts construction before any thread is started.
        boolean result = textureHolder.init(null);
        if (!result) {
            throw new RuntimeException("init texture oes failed.");
        }
        this.frameThread = new HandlerThread("FrameNotifyHandler");
        this.frameThread.start();
        Looper looper = this.frameThread.getLooper();
        this.frameHandler = new Handler(looper);
        CountDownLatch latch = new CountDownLatch(1);
        // An interrupt while waiting is only logged, and construction then continues to the error
        // check.
        this.frameHandler.post(new TaskDispatcher(this, size, source, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e(this.tag, "doInit: ", e);
        }
        // The frame thread is quit and the most recently added error is rethrown wrapped in a
        // RuntimeException.
        if (!this.initErrors.isEmpty()) {
            this.frameThread.quit();
            throw new RuntimeException(this.initErrors.remove(this.initErrors.size() - 1));
        }
        // surfaceTexture is not assigned in the constructor, so it must already have been set
        // during the frame-thread setup.
        this.surface = new Surface(this.surfaceTexture);
        this.playThread = new HandlerThread("VPlayer De");
        this.playThread.start();
        // Runnables given to post are run by Handler before handleMessage is reached, so only sent
        // messages, such as the SeekTask-carrying seeks from setTargetTime, come here, and their
        // obj must be a Runnable.
        this.playHandler = new Handler(this.playThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                ((Runnable) msg.obj).run();
            }
        };
        // Shares whatever EGL context is current on the constructing thread, with a 2x2 offscreen
        // surface for the play thread's GL work.
        EGLContext currentContext = EGL14.eglGetCurrentContext();
        this.eglCore = new EglCore(currentContext, 0);
        this.eglSurface = this.eglCore.createOffscreenSurface(2, 2);
        // post returns false when the play thread's looper is quitting, which aborts construction.
        if (!this.playHandler.post(new PlayThreadInitRunnable(this))) {
            throw new RuntimeException("???");
        }
        this.playHandler.post(new FaceAnimUpdateRunnable(this, colorFormat, flipped, rendererName));
        this.seekTime = 0;
    }

    /**
     * Both listener types forward position to the owner's PositionListener; nothing happens when
     * the callback or the listener is null.
     */
    public final void notifyListener() {
        FrameTimeCallback timeCallback = this.callback;
        if (timeCallback != null) {
            int frame = this.position;
            FrameTimeListener timeListener = (FrameTimeListener) timeCallback;
            switch (timeListener.type) {
                case 0:
                    GlFrameRenderer.PositionListener listener = timeListener.owner.listener;
                    if (listener != null) {
                        listener.onPosition(frame);
                        return;
                    }
                    return;
                default:
                    GlFrameRenderer.PositionListener otherListener = timeListener.owner.listener;
                    if (otherListener != null) {
                        otherListener.onPosition(frame);
                        return;
                    }
                    return;
            }
        }
    }

    public final void checkAbandoned() {
        if (this.abandoned) throw new IllegalStateException("abandoned.");
    }

    public final boolean setupPlayer(int colorFormat, boolean flipped, String rendererName) {
        // position takes the colorFormat value, so that number is what notifyListener later
        // reports.
        this.position = colorFormat;
        this.playerWrapper = new MediaSource(colorFormat, flipped, rendererName);
        // The decoder size comes from targetSize and the source's display aspect ratio, with the
        // source rotation passed alongside.
        SurfaceSize size = ThumbSizes.computeSize(this.targetSize, this.source.getDisplayAspectRatio());
        ((VideoDecoderListener) this.playerWrapper.payload).setSurface(this.surface);
        ((VideoDecoderListener) this.playerWrapper.payload).setSize(size.width, size.height, this.source.rotDegree);
        ((VideoDecoderListener) this.playerWrapper.payload).setDataSource(this.source.filePath);
        ((VideoDecoderListener) this.playerWrapper.payload).setOnSeekCompletionListener(new CallbackHandler(this));
        VideoDecoderListener videoPlayer = (VideoDecoderListener) this.playerWrapper.payload;
        // Only the decoder-backed player reports frame times.
        if (videoPlayer instanceof YuvVideoDecoder) {
            ((YuvVideoDecoder) videoPlayer).mDecoder.listener = this.frameListener;
        }
        // Frame-available callbacks are delivered on the play thread.
        this.surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this), this.playHandler);
        boolean prepared;
        try {
            // Any exception from prepare is printed and reported as false.
            prepared = ((VideoDecoderListener) this.playerWrapper.payload).prepare();
        } catch (Exception e) {
            e.printStackTrace();
            prepared = false;
        }
        return prepared;
    }

    /**
     * Does nothing when no player exists; playerWrapper is cleared so a second call returns early.
     */
    public final void releasePlayer() {
        if (this.playerWrapper != null) {
            Log.e("VPlayer release", "release");
            ((VideoDecoderListener) this.playerWrapper.payload).release();
            System.gc();
            this.playerWrapper = null;
        }
    }

    public void setUseOf(boolean useOf) {
        this.useOf = useOf;
        Log.e(this.tag, "test aca: setUseOF: " + useOf);
    }
}
