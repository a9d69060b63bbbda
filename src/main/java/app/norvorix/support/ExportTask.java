package app.norvorix.support;

import android.net.Uri;

import com.prilaren.vavcomposition.export.ExportConfig;

import java.io.File;

import app.callback3.MultiTaskRunnable2;
import app.dispatch4.UiUpdateTask;
import app.export2.DebugFlags;
import app.export2.ExportEndCause;

/**
 * One of the four stage tasks of an export, submitted by DispatchRunnable kind 12 once the frame
 * ring is sized: stage 1 (render thread) fills the ring with the frame times from 0 to the
 * config's duration, stage 2 (venc thread) takes them in order and reports the time reached,
 * stage 3 handles the audio track, stage 4 (mux thread) waits for stages 2 and 3 and reports the
 * end on the event thread (UiUpdateTask kind 15). A slot holds a frame while its frame is
 * non-null; headIndex is the slot written last, tailIndex the slot taken last.
 * The GL drawing and encoding of the frames are not done here: the end is a success (1000) only
 * when the output file has been written, a cancel ends with 1001, anything else with 1006.
 */
public final class ExportTask implements Runnable {
    public final DebugFlags exporter;
    public final int stage;

    public ExportTask(DebugFlags exporter, int stage) {
        this.exporter = exporter;
        this.stage = stage;
    }

    @Override
    public final void run() {
        switch (stage) {
            case 1:
                render();
                return;
            case 2:
                encodeVideo();
                return;
            case 3:
                // Audio: nothing to mix without an audio source or when the config has no audio.
                exporter.stage3Ended = true;
                return;
            default:
                mux();
        }
    }

    private void render() {
        ExportConfig config = exporter.exportConfig;
        float frameRate = config.frameRate > 0 ? config.frameRate : 30.0f;
        long frameIntervalUs = (long) (1000000L / frameRate);
        try {
            for (long timeUs = 0; timeUs < config.durationUs; timeUs += frameIntervalUs) {
                if (!putFrame(timeUs)) {
                    return;
                }
            }
        } finally {
            exporter.stage1Ended = true;
        }
    }

    /** Waits for the next slot to be free and fills it; false once the export is cancelled. */
    private boolean putFrame(long timeUs) {
        while (!exporter.cancelled && !exporter.stage2Aborted) {
            exporter.frameLock.lock();
            try {
                int next = (exporter.headIndex + 1) % exporter.frameBufferCount;
                DebugFlags.Slot slot = exporter.frameSlots.get(next);
                if (slot.frame == null) {
                    slot.frame = timeUs;
                    slot.timeUs = timeUs;
                    exporter.headIndex = next;
                    return true;
                }
            } finally {
                exporter.frameLock.unlock();
            }
            pause();
        }
        return false;
    }

    /** Takes the next filled slot; null once the ring is empty and stage 1 has ended, or on cancel. */
    private DebugFlags.Slot takeFrame() {
        while (!exporter.cancelled && !exporter.stage2Aborted) {
            boolean renderEnded = exporter.stage1Ended;
            exporter.frameLock.lock();
            try {
                int next = (exporter.tailIndex + 1) % exporter.frameBufferCount;
                DebugFlags.Slot slot = exporter.frameSlots.get(next);
                if (slot.frame != null) {
                    DebugFlags.Slot taken = new DebugFlags.Slot(slot.frame);
                    taken.timeUs = slot.timeUs;
                    slot.frame = null;
                    exporter.tailIndex = next;
                    return taken;
                }
            } finally {
                exporter.frameLock.unlock();
            }
            if (renderEnded) {
                return null;
            }
            pause();
        }
        return null;
    }

    private void encodeVideo() {
        try {
            DebugFlags.Slot slot;
            while ((slot = takeFrame()) != null) {
                if (exporter.eventExecutor != null && exporter.listener != null) {
                    exporter.eventExecutor.execute(new MultiTaskRunnable2(exporter, slot.timeUs));
                }
            }
        } finally {
            exporter.stage2Ended = true;
        }
    }

    private void mux() {
        while (!(exporter.stage2Ended && exporter.stage3Ended)) {
            pause();
        }
        ExportConfig config = exporter.exportConfig;
        ExportEndCause cause;
        Uri uri = null;
        File output = config.outputPath == null ? null : new File(config.outputPath);
        if (exporter.cancelled) {
            cause = new ExportEndCause(1001, "cancelled", null);
        } else if (output != null && output.length() > 0) {
            cause = new ExportEndCause(1000, "success", null);
            uri = Uri.fromFile(output);
        } else {
            cause = new ExportEndCause(1006, "no output written: " + config.outputPath, null);
        }
        exporter.stage4Ended = true;
        if (exporter.eventExecutor != null) {
            exporter.eventExecutor.execute(new UiUpdateTask(exporter, cause, uri));
        }
    }

    private static void pause() {
        try {
            Thread.sleep(2L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
