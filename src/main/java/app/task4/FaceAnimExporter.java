/*
 * Renders a face animation into a video encoder's input surface frame by frame, and feeds mixed
 * audio to the audio encoder alongside it. start() sizes the output from the first bitmap, creates
 * an "export" HandlerThread and posts StartTask; queueFrame posts FrameTask to the same handler,
 * so setup and frames run in posting order on that one thread. Each renderFrame pushes audio up to
 * the frame's time, then draws either an optical-flow blend of frameBuffer or the current texture,
 * stamps the presentation time, swaps, and wakes the video encoder. The muxer field is guarded by
 * surfaceLock, the mixer by audioLock and surface use by glLock.
 */
package app.task4;

import android.graphics.Bitmap;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.gl.EglCore;
import app.gl.EglWindowSurface;
import app.gl.FrameBuffer;
import app.state.RenderState;
import codec.AacEncoder;
import codec.BaseEncoder;
import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.vavcomposition.audio.AudioMixer;
import gl.RgbToGrayFilter;
import media.muxer.BaseMuxer;
import shader.OpticalFlowProgram;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FaceAnimExporter {
    public final FaceAnimTextureView faceView;
    public final Progress callbacks;
    public final Object surfaceLock = new Object(),
            audioLock = new Object();
    /**
     * The active muxer, read to reach its encoders. ExportCallback.onFinished stops it and sets it
     * to null under surfaceLock.
     */
    public BaseMuxer callback;
    public EglWindowSurface glSurface;
    public RgbToGrayFilter pixelReader;
    public Handler handler;
    public OpticalFlowProgram frameRenderer;
    /**
     * Created by the first addAudioTrack call; renderFrame skips audio while it is null or holds
     * no sounds.
     */
    public AudioMixer audioMixer = null;
    public List<Integer> audioTrackIds = null;
    public int audioTrackCounter = 0;
    /**
     * Number of 4-byte sample frames taken from the mixer so far. Dividing by 44100 gives the
     * audio clock in seconds, e.g. 88200 frames is 2,000,000 µs.
     */
    public int audioSamplesWritten = 0;
    public int width,
            height,
            textureId = -1;
    public float fps;
    public FaceAnim faceAnim;
    public boolean mirrored,
            released;
    public long frameDeadline = Long.MAX_VALUE;
    /**
     * Two offscreen buffers filled by readFrame and blended by drawFrame; its lock is held while
     * the blend is drawn.
     */
    public final RenderState frameBuffer = new RenderState();
    public final Object glLock = new Object();

    public FaceAnimExporter(FaceAnimTextureView faceView,
                            FaceAnimExporter.Progress callbacks) {
        this.faceView = faceView;
        this.callbacks = callbacks;
    }

    public int addAudioTrack(final String path,
                             final long startUs,
                             final long endUs,
                             final long trimStartUs,
                             final float level) {
        if (this.audioMixer == null) {
            this.audioMixer = new AudioMixer();
        }
        if (this.audioTrackIds == null) {
            this.audioTrackIds = new LinkedList<>();
        }

        // Pre-increment makes ids start at 1 and never repeat within one exporter: the first call
        // returns 1, the second 2.
        int trackId = ++this.audioTrackCounter;
        this.audioTrackIds.add(trackId);
        this.audioMixer.addSound(trackId, path, startUs, endUs, trimStartUs, level, 1.0f, null, null, true);

        return trackId;
    }

    public final void queueFrame(final Bitmap bitmap,
                                 final OpticalFlowObj obj,
                                 final long encodedId,
                                 final int index,
                                 final long endTimeUs,
                                 final long frameTimeUs,
                                 final long elapsedNs,
                                 final FaceAnimExporter.Completion callback) {
        // handler is null until start() has run, so frames must be queued after start. They then
        // run after StartTask on the export thread.
        this.handler.post(new FrameTask(this, callback, frameTimeUs, elapsedNs, index, bitmap, obj, encodedId, endTimeUs));
    }

    public final void drawFrame(final RenderState state, final long timestampNs) {
        try {
            synchronized (this.glLock) {
                EglWindowSurface surface = this.glSurface;
                // Every GL call below needs the encoder surface current on this thread. glLock is
                // the same lock renderFrame's direct path holds, so the two never draw at once.
                surface.eglCore.makeCurrent(surface.eglSurface);
                // The program is built once, on the first blended frame, with the size known at
                // that moment.
                if (this.frameRenderer == null) {
                    OpticalFlowProgram renderer = new OpticalFlowProgram();
                    this.frameRenderer = renderer;
                    renderer.viewportWidth = this.width;
                    renderer.viewportHeight = this.height;
                }
                GLES20.glViewport(0, 0, this.width, this.height);
                // scale is set and the blend drawn under the state's lock. When hasBuffers() is
                // false nothing is drawn, yet the frame is still stamped and swapped.
                state.lock.lock();
                if (state.hasBuffers()) {
                    state.scale = 0.5f;
                    this.frameRenderer.drawWithOpticalFlow(state);
                }
                state.lock.unlock();
                surface = this.glSurface;
                EglCore eglCore = surface.eglCore;
                EGLSurface eglSurface = surface.eglSurface;
                // The timestamp is in nanoseconds; renderFrame passes frameTimeUs * 1000, so a
                // frame at 40,000 µs is stamped 40,000,000 ns.
                EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, timestampNs);
                surface = this.glSurface;
                if (!surface.eglCore.swapBuffers(surface.eglSurface)) {
                    Log.d("GLSurface", "WARNING: swapBuffers() failed");
                }
                // wake the video encoder waiting for a new frame
                synchronized (this.surfaceLock) {
                    BaseMuxer muxer = this.callback;
                    if (muxer != null) {
                        BaseEncoder videoEncoder = muxer.videoEncoder;
                        synchronized (videoEncoder.inputLock) {
                            videoEncoder.inputLock.notifyAll();
                        }
                    }
                }
            }
        }
        catch (Throwable t) {
            // Any failure, GL or otherwise, is logged and swallowed, so renderFrame still returns
            // true for that frame.
            Log.e("FaceAnimExporter", "drawFrame: ", t);
        }
    }

    public final boolean renderFrame(final boolean oddPong,
                                     final long endTimeUs,
                                     final long frameTimeUs,
                                     final FaceAnimExporter.Completion callback) {
        // Reaching the end reports true with endTimeUs as the final time and returns false,
        // telling the caller to stop. The frame at endTimeUs itself is not drawn.
        if (frameTimeUs >= endTimeUs) {
            if (callback != null) {
                callback.onFinished(true, endTimeUs);
            }
            return false;
        }
        AudioMixer mixer = this.audioMixer;
        if (mixer != null && mixer.getSoundCount() > 0) {
            // The audio clock comes from sample frames written, not from the video time. The loop
            // pulls mixer chunks until that clock passes frameTimeUs, keeping audio at or slightly
            // ahead of video; a 4096-byte chunk is 1024 frames, about 23,219 µs.
            long audioTimeUs = this.audioSamplesWritten * 1000000L / 44100L;
            while (audioTimeUs <= frameTimeUs) {
                byte[] audioBytes;
                synchronized (this.audioLock) {
                    AudioMixer lockedMixer = this.audioMixer;
                    // The mixer is read again under audioLock because ExportCallback.onFinished
                    // may release and null it between the check above and this read.
                    audioBytes = (lockedMixer != null) ? lockedMixer.readFrame(audioTimeUs) : null;
                }
                if (audioBytes != null && audioBytes.length > 0) {
                    if (audioTimeUs <= endTimeUs) {
                        try {
                            BaseMuxer muxer = this.callback;
                            if (muxer != null) {
                                AacEncoder audioEncoder = muxer.audioEncoder;
                                if (audioEncoder != null) {
                                    audioEncoder.queueInput(audioBytes, audioBytes.length, audioTimeUs);
                                }
                            }
                        } catch (Exception e) {
                            // Encoding errors are only logged; the sample count still advances, so
                            // the audio clock keeps moving.
                            Log.e("FaceAnimExporter", "queueInput: ", e);
                        }
                    }
                    // 16-bit stereo: 4 bytes per sample frame at 44.1 kHz
                    this.audioSamplesWritten += audioBytes.length / 4;
                    audioTimeUs = this.audioSamplesWritten * 1000000L / 44100L;
                }
            }
        }
        // oddPong selects the optical-flow blend of frameBuffer. Otherwise the live texture is
        // drawn straight to the encoder surface through the view's face filter.
        if (oddPong) {
            drawFrame(this.frameBuffer, frameTimeUs * 1000L);
        } else {
            FaceAnimTextureView view = this.faceView;
            int textureId = this.textureId;
            long timeNs = frameTimeUs * 1000L;
            try {
                synchronized (this.glLock) {
                    EglWindowSurface surface = this.glSurface;
                    surface.eglCore.makeCurrent(surface.eglSurface);
                    GLES20.glViewport(0, 0, this.width, this.height);
                    view.faceFilter.drawTexture(textureId, true);
                    surface = this.glSurface;
                    EglCore eglCore = surface.eglCore;
                    EGLSurface eglSurface = surface.eglSurface;
                    EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, timeNs);
                    surface = this.glSurface;
                    if (!surface.eglCore.swapBuffers(surface.eglSurface)) {
                        Log.d("GLSurface", "WARNING: swapBuffers() failed");
                    }
                    // wake the video encoder waiting for a new frame
                    synchronized (this.surfaceLock) {
                        BaseMuxer muxer = this.callback;
                        if (muxer != null) {
                            BaseEncoder videoEncoder = muxer.videoEncoder;
                            synchronized (videoEncoder.inputLock) {
                                videoEncoder.inputLock.notifyAll();
                            }
                        }
                    }
                }
            }
            catch (Throwable t) {
                Log.e("FaceAnimExporter", "drawFrame: ", t);
            }
        }
        return true;
    }

    public final void readFrame(final OpticalFlowObj obj,
                                final boolean leftBuffer,
                                final boolean usePrev,
                                final int width, int height) {
        // Issues GL calls without making a context current or taking glLock, so the caller's
        // thread must already have the export context current.
        RenderState state = this.frameBuffer;
        // leftBuffer picks which of the two optical-flow inputs this frame fills, bufferA or
        // bufferB.
        FrameBuffer buffer = leftBuffer ? state.bufferA : state.bufferB;
        FaceAnimTextureView view = this.faceView;
        int textureId = this.textureId;
        buffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        view.faceFilter.drawTexture(textureId, false);
        buffer.unbind();
        // pixelReader converts the offscreen texture to a byte array. That array goes to the
        // native optical-flow object as its Y data at the given size, together with the buffer
        // side and the usePrev flag.
        byte[] luminanceData = this.pixelReader.renderToBytes(buffer.getTexture());
        obj.nSetYData(obj.nativeHandle, luminanceData, width, height, leftBuffer, usePrev);
    }

    public synchronized void start(final File outputFile,
                                   final Bitmap startBitmap,
                                   final FaceAnim faceAnim,
                                   final FaceInfoAnimBean face,
                                   final boolean mirrored,
                                   final FaceAnimExporter.Completion callback) {
        // Output size is taken from the start bitmap, so every later frame is drawn at that size.
        this.width = startBitmap.getWidth();
        this.height = startBitmap.getHeight();
        this.faceAnim = faceAnim;
        this.fps = faceAnim.fps;
        this.mirrored = mirrored;
        // Each call starts a new HandlerThread and replaces handler, so frames queued afterwards
        // go to the newest thread.
        HandlerThread thread = new HandlerThread("export");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.handler.post(new StartTask(this, outputFile, callback, face, startBitmap));
    }

    public interface Progress {
        void onProgress(long progress, float dt);

        void onFrame(long timestamp);
    }

    public interface Completion {
        /**
         * ExportCallback treats the first argument as success, and renderFrame passes true on
         * reaching the end time.
         */
        void onFinished(boolean aborted, long timestamp);
    }
}
