package app.export2;

import android.net.Uri;

import com.prilaren.vavcomposition.export.ExportConfig;

import app.dialog.DispatchRunnable;
import media.encoder.MuxerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Switches read by the export thread factories and crash tasks, and the four-stage video exporter
 * the screens hold: setSources, export, cancel, release. export() starts on the event thread
 * (DispatchRunnable kind 12), which sizes the frame ring and submits the four stage tasks; the
 * end is reported on the event thread too (UiUpdateTask kind 15), after all four stages are done.
 */
public class DebugFlags {

    /** state: 0 idle, 1 exporting, 2 released. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_EXPORTING = 1;
    public static final int STATE_RELEASED = 2;

    /**
     * Told once per export how it ended; exportId names the export it belongs to.
     */
    public interface EndCallback {
        void notifyEnd(long exportId, ExportEndCause cause, Uri uri);
    }

    /** One buffered frame of the ring between the render and encode stages. */
    public static class Slot {
        public Object frame;
        public long timeUs;

        public Slot(Object frame) {
            this.frame = frame;
        }
    }

    public Object videoSource;
    public Object audioSource;

    public final Object stateLock = new Object();
    public int state = STATE_IDLE;
    public long exportId;
    public ExportConfig exportConfig;
    public ProgressListener listener;
    public EndCallback callback;

    public final ReentrantLock frameLock = new ReentrantLock();
    public final List<Slot> frameSlots = new ArrayList<>();
    public int frameBufferCount;
    public int headIndex = -1;
    public int tailIndex;

    /** The export's muxer and encoders, set up by stage 1 before its first frame. */
    public volatile MuxerWrapper muxer;

    public volatile boolean cancelled;
    public volatile boolean stage1Ended;
    public volatile boolean stage2Ended;
    public volatile boolean stage2Aborted;
    public volatile boolean stage3Ended;
    public volatile boolean stage3Aborted;
    public volatile boolean stage4Ended;

    public ExecutorService eventExecutor;
    public ExecutorService stage1Executor;
    public ExecutorService stage2Executor;
    public ExecutorService stage3Executor;
    public ExecutorService stage4Executor;
    public Future<?> firstFuture;
    public Future<?> secondFuture;
    public Future<?> thirdFuture;
    public Future<?> fourthFuture;

    /**
     * The video and audio sources of the next export; a null audio source exports video only.
     */
    public void setSources(Object videoSource, Object audioSource) {
        this.videoSource = videoSource;
        this.audioSource = audioSource;
    }

    /**
     * Starts one export with config; listener gets progress and, once, the end of this export.
     */
    public void export(ExportConfig config, ProgressListener listener) {
        synchronized (stateLock) {
            state = STATE_EXPORTING;
            exportId++;
        }
        if (eventExecutor == null) {
            eventExecutor = Executors.newSingleThreadExecutor(EventThreadFactory.EVENT);
            stage1Executor = Executors.newSingleThreadExecutor(RenderThreadFactory.RENDER);
            stage2Executor = Executors.newSingleThreadExecutor(ExportVencThreadFactory.INSTANCE);
            stage3Executor = Executors.newSingleThreadExecutor();
            stage4Executor = Executors.newSingleThreadExecutor(PipelineThreadFactory.MUX);
        }
        cancelled = false;
        exportConfig = config;
        this.listener = listener;
        final long id = exportId;
        callback = (endId, cause, uri) -> {
            if (endId == id) {
                listener.onComplete(config, cause, uri);
            }
        };
        eventExecutor.execute(new DispatchRunnable(this, config));
    }

    /** Asks the running stages to stop; the end is still reported once they have. */
    public void cancel() {
        cancelled = true;
        stage2Aborted = true;
        stage3Aborted = true;
    }

    /** Stops the threads; the exporter can't export again. */
    public void release() {
        cancel();
        synchronized (stateLock) {
            state = STATE_RELEASED;
        }
        for (ExecutorService executor : new ExecutorService[]{stage1Executor, stage2Executor,
                stage3Executor, stage4Executor, eventExecutor}) {
            if (executor != null) {
                executor.shutdown();
            }
        }
        stage1Executor = stage2Executor = stage3Executor = stage4Executor = eventExecutor = null;
        videoSource = null;
        audioSource = null;
    }
}
