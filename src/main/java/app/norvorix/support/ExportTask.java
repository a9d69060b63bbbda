package app.norvorix.support;

import android.net.Uri;
import android.opengl.EGLSurface;

import com.prilaren.vavcomposition.audio.AudioMixer;
import com.prilaren.vavcomposition.export.ExportConfig;

import java.io.File;

import app.callback3.MultiTaskRunnable2;
import app.dispatch4.UiUpdateTask;
import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.export2.ExportRenderer;
import app.export2.ReleaseTask;
import app.gl.EglCore;
import audio.AudioSource;
import media.encoder.AudioEncoder;
import media.encoder.EncoderWorker;
import media.encoder.MuxerWrapper;
import media.encoder.VideoEncoder;
import render.RenderTarget;

/**
 * One of the four stage tasks of an export, submitted by DispatchRunnable kind 12 once the frame
 * ring is sized: stage 1 (render thread) opens the muxer and its encoders, draws the video source
 * (an ExportRenderer) for each frame time from 0 to the config's duration onto the video
 * encoder's input surface and puts the frame in the ring; stage 2 (venc thread) takes them in
 * order, has the video encoder drain the frame and reports the time reached; stage 3 feeds the
 * audio source's sound to the audio encoder; stage 4 (mux thread) waits for stages 2 and 3, stops
 * the encoders and the muxer and reports the end on the event thread (UiUpdateTask kind 15). A
 * slot holds a frame while its frame is non-null; headIndex is the slot written last, tailIndex
 * the slot taken last. The end is a success (1000) only when the output file has been written, a
 * cancel ends with 1001, anything else with 1006.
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
                encodeAudio();
                return;
            default:
                mux();
        }
    }

    private void render() {
        ExportConfig config = exporter.exportConfig;
        float frameRate = config.frameRate > 0 ? config.frameRate : 30.0f;
        long frameIntervalUs = (long) (1000000L / frameRate);
        ExportRenderer renderer = null;
        EglCore eglCore = null;
        EGLSurface surface = null;
        try {
            renderer = (ExportRenderer) exporter.videoSource;
            MuxerWrapper muxer = new MuxerWrapper(config.outputPath);
            muxer.videoEncoder = new VideoEncoder(muxer, config.width, config.height, Math.round(frameRate));
            // Audio is kept only when the config asks for it and an audio source is set.
            if (config.hasAudio && exporter.audioSource != null) {
                muxer.audioEncoder = new AudioEncoder(muxer);
            }
            // An encoder's thread hears the call to drain only once it waits for it.
            while ((!muxer.videoEncoder.running || muxer.hasAudioEncoder() && !muxer.audioEncoder.running)
                    && !exporter.cancelled) {
                pause();
            }
            muxer.stopAndDrain(false);
            exporter.muxer = muxer;
            // A recordable context drawing onto the video encoder's input surface.
            eglCore = new EglCore(null, 1);
            surface = eglCore.createWindowSurface(muxer.videoEncoder.inputSurface);
            eglCore.makeCurrent(surface);
            RenderTarget target = new RenderTarget();
            target.width = muxer.videoEncoder.width;
            target.height = muxer.videoEncoder.height;
            renderer.prepare(eglCore, config, target.width, target.height);
            for (long timeUs = 0; timeUs < config.durationUs; timeUs += frameIntervalUs) {
                if (exporter.cancelled) {
                    return;
                }
                renderer.render(config, target, timeUs);
                eglCore.setPresentationTime(surface, timeUs * 1000L);
                eglCore.swapBuffers(surface);
                if (!putFrame(timeUs)) {
                    return;
                }
            }
        } catch (Exception e) {
            exporter.stage2Aborted = true;
            throw new RuntimeException("export render: " + config.outputPath, e);
        } finally {
            if (renderer != null) {
                renderer.release();
            }
            if (eglCore != null) {
                if (surface != null) {
                    eglCore.makeNothingCurrent();
                    eglCore.releaseSurface(surface);
                }
                new ReleaseTask(eglCore, 0).run();
            }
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
                // The frame is on the encoder's surface: the encoder drains it.
                exporter.muxer.videoEncoder.signalInput();
                if (exporter.eventExecutor != null && exporter.listener != null) {
                    exporter.eventExecutor.execute(new MultiTaskRunnable2(exporter, slot.timeUs));
                }
            }
        } finally {
            exporter.stage2Ended = true;
        }
    }

    /** Reads the audio source's sound from its start time, a mixer frame at a time, into the audio encoder. */
    private void encodeAudio() {
        try {
            MuxerWrapper muxer;
            while ((muxer = exporter.muxer) == null) {
                if (exporter.stage1Ended || exporter.cancelled) {
                    return;
                }
                pause();
            }
            AudioEncoder encoder = muxer.audioEncoder;
            if (encoder == null) {
                return;
            }
            ExportConfig config = exporter.exportConfig;
            AudioSource source = (AudioSource) exporter.audioSource;
            AudioMixer mixer = new AudioMixer();
            try {
                mixer.addSound(0, source.metadata.filePath, 0L, source.startUs, config.durationUs, 1.0f, 1.0f,
                        null, null, false);
                long frameUs = AudioMixer.FRAME_BYTES / AudioMixer.DEFAULT_FORMAT.frameSize * 1000000L
                        / AudioMixer.DEFAULT_FORMAT.sampleRate;
                for (long timeUs = 0; timeUs < config.durationUs && !exporter.stage3Aborted; timeUs += frameUs) {
                    byte[] pcm = mixer.readFrame(timeUs);
                    if (pcm == null) {
                        break;
                    }
                    encoder.encode(pcm, pcm.length, timeUs);
                }
            } finally {
                mixer.release();
            }
        } finally {
            exporter.stage3Ended = true;
        }
    }

    private void mux() {
        while (!(exporter.stage2Ended && exporter.stage3Ended)) {
            pause();
        }
        MuxerWrapper muxer = exporter.muxer;
        if (muxer != null) {
            // A cancel stops the muxer's work, as the export managers do; else each encoder drains
            // what is left and ends its track, and the muxer stops after the last.
            if (exporter.cancelled) {
                muxer.stopped = true;
            }
            // The sound ends first: samples an encoder drains after the video has ended are not
            // written (MuxerWrapper), and stage 3 may have queued more than its encoder drained.
            if (muxer.hasAudioEncoder()) {
                muxer.audioEncoder.requestStop();
                while (isRunning(muxer.audioEncoder) && muxer.isStarted()) {
                    pause();
                }
            }
            muxer.stopEncoders(false);
            while (isRunning(muxer.videoEncoder) || isRunning(muxer.audioEncoder)) {
                pause();
            }
            muxer.stopMuxer();
            exporter.muxer = null;
        }
        ExportConfig config = exporter.exportConfig;
        ExportEndCause cause;
        Uri uri = null;
        File output = config.outputPath == null ? null : new File(config.outputPath);
        if (exporter.cancelled) {
            cause = new ExportEndCause(1001, "cancelled", null);
        } else if (!exporter.stage2Aborted && output != null && output.length() > 0) {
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

    private static boolean isRunning(EncoderWorker encoder) {
        return encoder != null && encoder.running;
    }

    private static void pause() {
        try {
            Thread.sleep(2L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
