/*
 * Plays a file by pairing a video decoder with an optional audio decoder whose PCM output goes to
 * an AudioTrack. The constructor reads rotation and audio presence from MediaMetadataRetriever,
 * then derives the display size, frame interval and duration from the video track. The playback
 * loop reads seekTarget, playbackTime and renderCount under lock and drives the decoder, while
 * onOutputBuffer filters video output during seeks. To stop the loop, clear running and notify
 * lock so a waiting pass wakes, then wait on finishLatch.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;

import com.velnoza.enhancefox.filter.FormatFilter;
import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import app.video2.VideoDecoder;

/**
 * Decodes video through VideoDecoder and writes audio PCM straight to an AudioTrack. playbackLoop
 * moves the decoder toward seekTarget each time lock is notified.
 */
public class VideoPlayerController implements VideoDecoder.FrameListener, VideoSurfaceView.Renderer , SurfaceTexture.OnFrameAvailableListener {
    public VideoSurfaceView surfaceView;
    public VideoDecoder videoDecoder;
    public VideoDecoder audioDecoder;
    public AudioTrack audioTrack;

    public final Object lock = new Object();
    public long duration = 0;
    /**
     * Microseconds per frame, taken from the track's frame rate or from 24 when the rate is
     * absent; the loop treats positions closer than this as reached.
     */
    public long frameIntervalUs;

    public int videoWidth;
    public int videoHeight;

    public int lastFrame = -1;

    public float[] frameMatrix = new float[16];
    public float[] identityMatrix = new float[16];

    public volatile  boolean running;
    public volatile  int renderCount = 0;
    /**
     * Starts at -1; the loop clamps it up to videoDecoder.firstTimeUs and down to duration before
     * use.
     */
    public volatile long seekTarget = -1;
    /**
     * While this is negative, the loop stops stepping forward.
     */
    public volatile long playbackTime = 0;
    /**
     * While true, onOutputBuffer accepts only video frames within two frame intervals of
     * seekTarget.
     */
    public volatile boolean seeking = false;
    // Cleared when play starts a seek task (VPlayVideoView.play) and set again when that task ends.
    public volatile boolean ready = true;
    public volatile boolean firstFrame = true;
    public long lastUpdateTime = 0;

    public CountDownLatch readyLatch;
    public CountDownLatch finishLatch;

    /**
     * Only the playback loop reads and writes this, comparing it with renderCount to detect
     * renders since its last snapshot.
     */
    public int lastRenderCount = 0;

    public FormatFilter formatFilter;
    public GLFrameBuffer frameBuffer;

    public FrameCallback effectPlayer;
    public TextureDrawer drawer;



    /**
     * enableAv goes only to the video decoder; the audio decoder always receives false.
     */
    public VideoPlayerController(String path, VideoSurfaceView surfaceView,boolean enableAv) throws Exception {
        this.surfaceView = surfaceView;
        Log.e("VideoPlayerController", "onGLSurfaceCreated: 2");

        this.surfaceView.setRenderer(this);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int rotation;
        try {

        retriever.setDataSource(path);

        // A file without a rotation entry is treated as unrotated.
        String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        rotation = rotationValue == null ? 0 : Integer.parseInt(rotationValue);

        videoDecoder = new VideoDecoder(1, path, enableAv);
        videoDecoder.outputListener = this;

        // Audio presence depends only on whether the key returns any value, not on what the value
        // says.
        boolean hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;

        if (hasAudio) {
            audioDecoder = new VideoDecoder(2, path, false);
            audioDecoder.outputListener = this;
            // The audio codec is built from the track's MIME type and configured without a
            // surface, so decoded PCM arrives through output buffers.
            audioDecoder.codec = MediaCodec.createDecoderByType(audioDecoder.format.getString(MediaFormat.KEY_MIME));
            audioDecoder.codec.configure(audioDecoder.format, null, null, 0);
            audioDecoder.codec.start();
            MediaFormat format = audioDecoder.format;
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Any channel count other than 1 maps to stereo; the track's own channel mask, when
            // present, overrides this choice.
            int channelConfif = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int channelMask = format.containsKey(MediaFormat.KEY_CHANNEL_MASK)
                    ? format.getInteger(MediaFormat.KEY_CHANNEL_MASK)
                    : channelConfif;
            // KEY_PCM_ENCODING is consulted only from API level 24 (N) on; otherwise 16-bit PCM is
            // assumed.
            int encoding =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                            ? format.getInteger(MediaFormat.KEY_PCM_ENCODING)
                            : AudioFormat.ENCODING_PCM_16BIT;
            // The buffer is the minimum size AudioTrack reports for these settings, in streaming
            // mode so that decoded chunks can be written as they arrive.
            int size = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding);
            audioTrack =
                    new AudioTrack(
                            AudioManager.STREAM_MUSIC, sampleRate, channelMask, encoding, size, AudioTrack.MODE_STREAM);
        }
        } finally {
            // The retriever is released even when decoder or AudioTrack setup throws, and the
            // exception still propagates.
            retriever.release();
        }

        MediaFormat format = videoDecoder.format;
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Width and height swap for rotations of 90 or 270 degrees; a 1920x1080 track with
        // rotation 90 gives videoWidth 1080 and videoHeight 1920.
        videoWidth = rotation % 180 == 0 ? width : height;
        videoHeight = rotation % 180 == 0 ? height : width;
        int frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 24;
        // At the default 24 fps this is 1,000,000 / 24 = 41,666 microseconds; a stored frame rate
        // of 0 would throw ArithmeticException.
        frameIntervalUs = 1000000L / frameRate;
        duration = format.getLong(MediaFormat.KEY_DURATION);

        Matrix.setIdentityM(identityMatrix, 0);

        Log.e("VideoPlayerController", "onGLSurfaceCreated: 3");
    }


    public Runnable playbackLoop = new Runnable() {
        @Override
        public void run() {
            try {

                // A new latch is created at the start of each run, so a waiter must read
                // finishLatch after the loop has started.
                finishLatch = new CountDownLatch(1);

                // Playback starts at time 0 and decodes until a frame is produced before the loop
                // is marked running.
                videoDecoder.seekTo(0);

                drainDecoder();
                running = true;
                // Remembering the target already seen makes the first pass wait unless seekTarget
                // moved during startup.
                long handledTarget = seekTarget;

                while (running) {
                    synchronized (lock) {
                        try {
                            // Each outer pass waits for a notify on lock, unless seekTarget
                            // changed since it was last read.
                            if (seekTarget == handledTarget) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    long currentTime = videoDecoder.currentTimeUs;
                    long startTime = videoDecoder.startTimeUs;
                    long endTime = videoDecoder.endTimeUs;
                    long seek, time;
                    boolean canceled;
                    synchronized (lock) {
                        handledTarget = seekTarget;
                        // For example, with duration 10,000,000 and firstTimeUs 0, seekTarget -1
                        // becomes 0 and 12,000,000 becomes 10,000,000.
                        seek = Math.min(duration, Math.max(videoDecoder.firstTimeUs, handledTarget));
                        time = playbackTime;
                        // canceled is true when renderCount has moved since the last snapshot,
                        // which forces a full seek below.
                        canceled = renderCount != lastRenderCount;
                        lastRenderCount = renderCount;
                    }
                    // The inner loop runs until the decoder is within one frame interval of seek.
                    // With 33,333 microseconds per frame and currentTime 1,000,000, a seek of
                    // 1,020,000 skips the loop, while a seek of 1,100,000 enters it.
                    while (running && (Math.abs(seek - currentTime) >= frameIntervalUs && videoDecoder != null)) {
                        // A full seek and drain is used when the target lies before startTimeUs,
                        // when renderCount changed, or when the target is past endTimeUs while
                        // endTimeUs is more than 160,000 ahead of currentTime.
                        if (seek < startTime
                                || canceled
                                || (seek > endTime && endTime - currentTime > 160000L)) {
                            videoDecoder.seekTo(seek);
                            drainDecoder();

                        } else if (seek > currentTime) {

                            // A negative playbackTime stops forward stepping until the next
                            // notification.
                            if (time < 0) {
                                break;
                            }

                            try {
                                // Each forward pass decodes one frame, and then the snapshot is
                                // refreshed.
                                videoDecoder.decodeNextFrame();
                            } catch (IllegalStateException ise) {
                                // invalid
                                break;
                            }
                        }
                        else if (currentTime != startTime) {

                            // A target behind the current frame is reached by seeking, but only
                            // when currentTime differs from startTimeUs.
                            videoDecoder.seekTo(seek);
                            drainDecoder();
                        }
                        currentTime = videoDecoder.currentTimeUs;
                        startTime = videoDecoder.startTimeUs;
                        endTime = videoDecoder.endTimeUs;
                        // The snapshot is retaken under lock after every step, so a target change
                        // partway through redirects the loop without a wait.
                        synchronized (lock) {
                            handledTarget = seekTarget;
                            seek = Math.min(duration, Math.max(videoDecoder.firstTimeUs, handledTarget));
                            time = playbackTime;
                            canceled = renderCount != lastRenderCount;
                            lastRenderCount = renderCount;
                        }
                    }
                }

                // finishLatch opens on normal exit and also in the catch below, so a waiter is
                // released either way.
                finishLatch.countDown();
            } catch (Exception e) {
                e.printStackTrace();
                finishLatch.countDown();
            }
        }
    };

    /**
     * Decodes until decodeNextFrame reports a frame; an IllegalStateException ends the drain
     * quietly and leaves the decoder where it stopped.
     */
    public void drainDecoder() {
        try {
            while (!videoDecoder.decodeNextFrame()) {
            }
        } catch (IllegalStateException ise) {
            // invalid
        }
    }

    @Override
    public boolean onOutputBuffer(VideoDecoder decoder, ByteBuffer output, MediaCodec.BufferInfo info) {
        long time = decoder.currentTimeUs;
        // Audio buffers are written to the track only while the loop is running, copied into a
        // fresh array of info.size bytes; the audio path always returns false.
        if (decoder == audioDecoder) {
            if (running && audioTrack != null) {
                int size = info.size;
                byte audioBuffer[] = new byte[size];
                output.get(audioBuffer);
                audioTrack.write(audioBuffer, 0, size);
            }
            return false;
        }

        // For example, with 41,666 microseconds per frame and seekTarget 5,000,000, a frame at
        // 4,920,000 is 80,000 away, which is under 83,332, so it is accepted.
        return !seeking || Math.abs(seekTarget - time) < frameIntervalUs * 2;
    }

    /**
     * Mutes by setting both channel volumes to 0 and restores them to 1; with no audio track it
     * only logs.
     */
    public void setSilent(boolean silent) {
        Log.e("VideoTexture", "setSilent: " + silent);
        if (audioTrack != null) {
            if (silent) {
                Log.e("VideoTexture", "setSilent: " + silent);
                audioTrack.setStereoVolume(0, 0);
            } else {
                audioTrack.setStereoVolume(1, 1);
            }
        }
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Forwards the texture to the surface view's handler as message 4 with the texture as obj;
        // nothing happens while that handler is null.
        if (surfaceView.handler != null) {
            surfaceView.handler.sendMessage(surfaceView.handler.obtainMessage(4, surfaceTexture));
        }
    }
    public interface FrameCallback {
    }
}
