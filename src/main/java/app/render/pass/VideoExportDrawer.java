/*
 * Drives a video export by drawing each decoded frame into an encoder's input surface and muxing
 * the result into an MP4 at a content Uri. The calls must come in order: openMuxer creates the
 * muxer, prepare takes over the renderer's player as frame source, startEncoder builds encoders on
 * that muxer and records the output size, and createInputSurface binds EGL to the video encoder's
 * surface. After that, decoder callbacks draw, timestamp and swap each frame, and audio is held
 * back until the first frame is presented. Ending is either onSeekDone, which finishes normally,
 * or onStopped, which cancels. Each ending notifies the listener once on the main thread.
 */
package app.render.pass;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Size;

import androidx.annotation.RequiresApi;

import app.asset.ThreadUtils;
import app.beauty2.TextureCopyFilter;
import app.beauty2.VideoDrawer;
import app.dialog.DispatchRunnable;
import app.media.MediaTrackDecoder;
import app.media.VideoDecoder;
import media.encoder.AudioEncoder;
import media.encoder.EncoderWorker;
import media.encoder.VideoEncoder;
import app.videoexport.EnhanceExportController.ErrorListener;
import app.videoexport.ExportResultRunnable;
import egl.EglCore;
import egl.EglWindowSurface;
import gl.GlUtil;
import media.encoder.MuxerWrapper;

import java.io.FileDescriptor;
import java.io.IOException;

public class VideoExportDrawer implements VideoDecoder.FrameListener {
    public VideoDrawer renderer;
    public VideoDecoder clip;
    public int width;
    public int height;
    public EglWindowSurface inputSurface;
    public LegacyExportListener listener;
    public MuxerWrapper muxer;
    /**
     * Set after the first video frame is presented; until then onAudioSample refuses samples.
     */
    public boolean frameReady;
    public volatile boolean cancelled;
    /**
     * Guards access to the muxer's encoders, so a frame wake-up in presentFrame never interleaves
     * with stopEncoders in finish.
     */
    public final Object lock = new Object();

    public VideoExportDrawer(VideoDrawer renderer) {
        this.renderer = renderer;
    }


    /**
     * Opens the Uri for writing and wraps its descriptor in an MPEG-4 MediaMuxer. If the muxer
     * cannot be created, the descriptor is closed and the error rethrown.
     */
    @RequiresApi(api = 26)
    public final void openMuxer(Context context, Uri uri) throws Exception {
        ParcelFileDescriptor pfd =  context.getContentResolver().openFileDescriptor(uri, "w");
        if (pfd == null) {
            throw new IllegalArgumentException("Uri is invalid");
        }

        FileDescriptor fd = pfd.getFileDescriptor();
        MuxerWrapper muxer = new MuxerWrapper();

        try {
            muxer.muxer = new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            pfd.close();
            throw e;
        }
        // MediaMuxer does not need the caller's descriptor once constructed, so it is closed here
        // and a close failure is only logged.
        try {
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The muxer field is assigned only after success, so a failed open leaves the previous
        // value in place.
        this.muxer = muxer;
    }

    @Override
    public void onSampleTiming(long current, long total, long presentationTimeUs, long start) {
        if(listener != null) {
            listener.onProgress(current, total, presentationTimeUs, start);
        }
    }

    /**
     * Stops the encoders under the lock, passing the cancel flag through. It then releases the EGL
     * input surface and nulls it, so a later presentFrame only logs.
     */
    public void finish(boolean cancel) {
        synchronized (lock) {
            if (muxer != null) {
                muxer.stopEncoders(cancel);
            }
        }
        if(inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    @Override
    public void onStopped() {
        // The cancel path stops the encoders as cancelled, then posts a DispatchRunnable carrying
        // the listener's output path to the main thread after 500 ms.
        finish(true);
        if(listener != null) {
            ErrorListener errorListener = (ErrorListener) listener;
            String path = errorListener.outputPath;
            ThreadUtils.runOnMainDelayed(new DispatchRunnable(errorListener, path), 500L);
            // The listener is cleared so that no later callback notifies again.
            listener = null;
        }
    }

    /**
     * Expects the timestamp in nanoseconds, as eglPresentationTimeANDROID takes it; onFrame
     * converts microseconds, so 40000 µs becomes 40,000,000 ns.
     */
    public void presentFrame(long timestamp) {
        if (inputSurface == null) {
            Log.e("VideoExportDrawer", "notifyEncoder: encoderInputSurface is null");
        } else {
            EglWindowSurface surface = inputSurface;
            EglCore core = surface.core;
            EGLSurface eglSurface = surface.eglSurface;
            EGLExt.eglPresentationTimeANDROID(core.display, eglSurface, timestamp);

            synchronized(lock) {
                // wake the video encoder waiting on its lock
                EncoderWorker encoder = muxer.videoEncoder;
                synchronized (encoder.inputLock) {
                    encoder.inputLock.notifyAll();
                }
            }

            // Swapping hands the drawn frame to the encoder's surface; a failed swap is only
            // logged and that frame is lost.
            boolean swapped = EGL14.eglSwapBuffers(inputSurface.core.display, inputSurface.eglSurface);
            if (!swapped) {
                Log.d("GLSurface", "WARNING: swapBuffers() failed");
            }
        }
    }

    /**
     * Invalidates any pending seek by bumping the generation and clearing seek state and
     * callbacks. It then takes the renderer's current player as the export clip, registers this
     * object for its frames and sets full volume.
     */
    public final void prepare() throws Exception {
        ++renderer.seekGeneration;
        renderer.seeking = false;
        final VideoDecoder last = renderer.player;
        if(last != null) {
            last.released = true;
        }
        renderer.clearSeekCallbacks();

        clip = renderer.player;
        clip.listener = this;
        clip.setVolume(1.0f);

        Size size = clip.getVideoSize();
        int w = size.getWidth();
        int h = size.getHeight();
    }


    /**
     * Must run after startEncoder, since it needs muxer.videoEncoder's input surface and the
     * recorded width and height. It shares the renderer's EglCore when there is a render handler,
     * and making the surface current sends later draws to the encoder.
     */
    public final void createInputSurface() throws Exception {
        inputSurface = new EglWindowSurface(renderer.renderHandler != null ? renderer.renderHandler.eglCore : null,
                muxer.videoEncoder.inputSurface, false);
        inputSurface.makeCurrent();
        // The renderer's own listener is detached and its viewport set to the encoder size, so
        // drawing during export goes only to this surface.
        renderer.listener = null;
        renderer.updateViewport(width, height);
    }

    /**
     * Builds the video encoder, and an audio encoder when exportAudio is true, on the already
     * opened muxer, taking settings from the source track.
     */
    public final void startEncoder(Context context, int targetW, int targetH, boolean exportAudio) throws Exception {
        VideoEncoder videoEncoder = null;
        try {
            int bitRate, frameRate;
            int colorStandard = -1;
            MediaTrackDecoder decoder = clip.source;
            if (decoder != null) {
                try {
                    // A missing or unreadable bitrate becomes -1, which is replaced further down
                    // with clip.estimateBitrate.
                    if (decoder.format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        bitRate = decoder.format.getInteger(MediaFormat.KEY_BIT_RATE);
                    } else {
                        bitRate = -1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    bitRate = -1;
                }
            } else {
                bitRate = -1;
            }

            frameRate = clip.getFrameRate();
            // A clip that reports no frame rate, for example 0, is encoded at 25 fps.
            if(frameRate <= 0) {
                frameRate = 25;
            }

            decoder = clip.source;
            if (decoder != null) {
                // KEY_COLOR_STANDARD exists only from Android N, so older devices keep -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                    if (decoder.format.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                        colorStandard = decoder.format.getInteger(MediaFormat.KEY_COLOR_STANDARD);
                    }
                } else {
                    colorStandard = -1;
                }
            }

            if (bitRate == -1) {
                bitRate = clip.estimateBitrate(context);
            }

            videoEncoder = new VideoEncoder(muxer, targetW, targetH, frameRate);
            videoEncoder.colorStandard = colorStandard;

            AudioEncoder audioEncoder;
            if(exportAudio) {
                audioEncoder = new AudioEncoder(muxer);
            }else {
                audioEncoder = null;
            }

            muxer.videoEncoder = videoEncoder;
            muxer.audioEncoder = audioEncoder;
            // Drains are requested only when the MediaMuxer itself was created.
            if (muxer.muxer != null) {
                videoEncoder.requestDrain();
                if (muxer.hasAudioEncoder()) {
                    muxer.audioEncoder.requestDrain();
                }
            }

            // The encoder's own dimensions are kept, not the requested ones; onFrame draws at this
            // size and createInputSurface uses it for the viewport.
            width = videoEncoder.width;
            height = videoEncoder.height;

            float outWidth = width;
            float outHeight = height; // 输出尺寸
            float inWidth;
            float inHeight; // 输入尺寸
            // For rotations of 90 or 270 the source sides swap, so a 1920x1080 clip rotated 90
            // gives an input of 1080x1920 and a ratio of 0.5625.
            if (clip.rotation % 180 == 0) {
                inWidth = 1.0f * clip.width;
                inHeight = clip.height;
            } else {
                inWidth = 1.0f * clip.height;
                inHeight = clip.width;
            }
            float inOutRatio = inWidth / inHeight;

            RectF rect = GlUtil.fitRect((int) outWidth, (int) outHeight, inOutRatio, 0.001f);

        } catch (Exception e) {
            // On failure, any built video encoder is released and the muxer stopped and nulled
            // before the error is rethrown.
            if(muxer != null) {
                if (videoEncoder == null) {
                    muxer.stopMuxer();
                    muxer = null;
                } else {
                    videoEncoder.release();
                    muxer.stopMuxer();
                    muxer = null;
                }
            }
            throw e;
        }
    }

    @Override
    public void onPlaybackSetup(long lastDecodedTime, long duration, long frameInterval, long timestamp, long minSampleCount, boolean recovered) {
    }

    @Override
    public void onFrame(SurfaceTexture surfaceTexture, long timestamp) {
        try{
            renderer.setTimestamp(timestamp);
            TextureCopyFilter filter = renderer.getCopyFilter();

            if (surfaceTexture != null) {
                surfaceTexture.getTransformMatrix(filter.matrix);
            }

            renderer.draw(width, height);

            presentFrame(timestamp * 1000L);
            frameReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldRender(long timestamp) {
        return true;
    }

    @Override
    public boolean onAudioSample(byte[] bytes, long timestamp) {
        try{
            AudioEncoder encoder = muxer.audioEncoder;
            if(encoder == null) {
                return true;
            }
            if(!frameReady) {
                return false;
            }
            encoder.encode(bytes, bytes.length, timestamp);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onProgress(long timestamp) {

    }

    @Override
    public void onSeekStart(long timestamp) {

    }

    @Override
    public void onSeekDone(long timestamp) {
        if(listener != null) {
            ErrorListener errorListener = (ErrorListener) listener;
            ThreadUtils.runOnMainDelayed(new ExportResultRunnable(errorListener, 0), 400L);
            listener = null;
        }
        finish(false);
    }
    /**
     * Turns onCompleted into a deprecated no-op, so subclasses implement only the other abstract
     * hooks.
     */
    public static abstract class LegacyExportListener extends ExportListener {
        @Override
        @Deprecated
        public void onCompleted(boolean cancelled) {

        }
    }
}
