/*
 * Wraps a media track decoder so that video frames are decoded onto a SurfaceTexture and each
 * displayed frame is handed to a FrameListener together with its presentation time. The static
 * open methods build the track decoder and copy its size, rotation and duration. They also
 * register any audio track with an AudioMixer and schedule two background workers, and initSurface
 * must then run before frames can reach a texture. The playback loops (queued, paced and image)
 * pull samples one at a time, and onSampleOutput and onFrameAvailable meet through framePtsQueue,
 * which pairs each decoded timestamp with the texture update that follows it. Volatile flags such
 * as finished, running and delivering carry loop state between threads.
 */
package app.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.prilaren.vavcomposition.audio.AudioMixer;

import app.asset.ThreadUtils;
import app.audio.AudioClip;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 将视频帧解码到 SurfaceTexture，并通过 FrameListener 回调每一帧
 */
public class VideoDecoder implements SurfaceTexture.OnFrameAvailableListener, MediaTrackDecoder.FrameListener {

    private static final String TAG = "VideoDecoder";

    /**
     * Mode values compared against mode. The open methods set MODE_VIDEO, while MODE_IMAGE makes
     * position, texture and seeks use the fields of this class instead of the track decoder.
     */
    private static final int MODE_VIDEO = 0x01;
    private static final int MODE_IMAGE = 0x04;

    /**
     * Receives playback callbacks; every call site checks it for null, so it may be left unset.
     */
    public FrameListener listener;

    public int mode;
    public String path;
    public Uri uri;

    public long positionUs;
    public int width;
    public int height;
    public int rotation; // 只有视频记录
    public long durationUs;
    /**
     * -1 means not yet read; getFrameRate caches its result here, including -1 when the format
     * carries no rate.
     */
    public int frameRate = -1; // 帧率
    /**
     * Stays -1 until countFrames runs, then holds the number of distinct sync-sample times plus
     * one end point, not every frame.
     */
    public int frameCount = -1; // 总帧数

    /**
     * Texture used in image mode; in video mode the texture lives on the track decoder.
     */
    public SurfaceTexture texture;

    /**
     * Parameters stored by requestSeek. The constructor maps arguments by position, so
     * requestSeek's drop becomes loop and its delayTime becomes timeUs.
     */
    public static class SeekRequest {
        public SeekRequest(boolean loop, float speed, long timeUs) {
            this.loop = loop;
            this.speed = speed;
            this.timeUs = timeUs;
        }

        public boolean loop;
        public float speed;
        public long timeUs;
    }

    public SeekRequest pendingSeek;

    public Surface surface;

    /**
     * Track decoder created by the open methods; in video mode position, texture and seeks all go
     * through it.
     */
    public MediaTrackDecoder source;

    /**
     * Monitor notified by requestSeek and stopThread to wake any thread waiting on it.
     */
    public final Object seekLock = new Object();

    public AudioMixer audioMixer;
    public AudioClip audioClip;

    /**
     * Guards releaseAudio, which re-checks audioMixer inside the lock so that concurrent callers
     * release the mixer once.
     */
    public final Object audioLock = new Object();

    /**
     * Incremented for each clip added, giving each AudioClip an id that is distinct within this
     * decoder; the first clip gets 0.
     */
    public int nextAudioId = 0;

    /**
     * waitForFrame waits on this for at most 300 ms while waitingForFrames is set.
     */
    public final Object frameWaitLock = new Object();

    /**
     * wakeFrameWaiters notifies this once playQueued is running or once playPaced has finished
     * priming.
     */
    public final Object frameLock = new Object();

    // 需要显示的时间戳
    public final List<Long> framePtsQueue = new LinkedList<>();

    /**
     * When set, onSampleOutput queues decoded timestamps and onFrameAvailable consumes them in
     * order; when clear, video frames are labelled with the track decoder's current time.
     */
    public boolean queueFrames;

    /**
     * Playback window in microseconds; the open methods cover the full duration. limitUs stops
     * playPaced only when it is above startUs, so -1 disables it.
     */
    public long startUs;
    public long endUs;
    public long limitUs = -1;

    public volatile boolean paused = false;
    /**
     * Starts true and is set false while a loop runs. Setting it from another thread ends the
     * loop, and the loops read it afterwards to pick onSeekDone or onStopped.
     */
    public volatile boolean finished = true;

    /**
     * Only while this is set does onSampleOutput report sample timing to the listener.
     */
    public volatile boolean delivering = false;

    /**
     * Set by initSurface once the texture and surface exist.
     */
    public boolean prepared = false;

    /**
     * True while a decode loop is active; waitingForFrames makes waitForFrame pause briefly after
     * a loop ends.
     */
    public volatile boolean running = false;
    public volatile boolean waitingForFrames = false;

    /**
     * Callbacks made from the decode and frame threads. shouldRender gates each onFrame call, and
     * onSampleTiming fires for every in-range decoded sample while delivering is set.
     */
    public interface FrameListener {
        /**
         * @param startUs StartUs
         */
        void onSeekStart(long startUs);

        /**
         * Seek 完成
         *
         * @param dstUs Dst
         */
        void onSeekDone(long dstUs);

        /**
         * @param texture Texture
         */
        void onFrame(SurfaceTexture texture, long timeUs);

        /**
         * @return 是否显示 timeUs 所在帧
         */
        boolean shouldRender(long timeUs);

        /**
         * @param timeUs Dst
         */
        void onProgress(long timeUs);

        /**
         * @param data Pcm Data
         */
        boolean onAudioSample(byte[] data, long pts);

        /**
         * 解码Sample调试
         */
        void onSampleTiming(long pts, long durationUs, long startUs, long endUs);

        void onStopped();

        void onPlaybackSetup(long durationUs, long pts, long startUs, long endUs, long limitUs, boolean paused);
    }

    public VideoDecoder() {
    }

    /**
     * Two workers that share this decoder and are told apart by their second argument. Both open
     * methods schedule them before returning, so they may start before initSurface.
     */
    public final Runnable startTask = new DecodeWorker(this, 0);

    public final Runnable endTask = new DecodeWorker(this, 1);

    /**
     * Opens a file path. The track decoder supplies width, height, rotation and the format's
     * durationUs, and the window spans the whole duration. When the file has audio, a clip for the
     * same path goes into a new mixer. An exception while opening propagates before any worker is
     * scheduled.
     */
    public static VideoDecoder openPath(String path, float sampleFactor) throws Exception {
        VideoDecoder decoder = new VideoDecoder();
        decoder.mode = MODE_VIDEO;
        decoder.source = new MediaTrackDecoder(MODE_VIDEO, path, sampleFactor);
        decoder.source.frameListener = decoder;
        decoder.width = decoder.source.getWidth();
        decoder.height = decoder.source.getHeight();
        decoder.durationUs = decoder.source.format.getLong("durationUs");
        decoder.rotation = decoder.source.getRotation();
        decoder.startUs = 0;
        decoder.endUs = decoder.durationUs;
        decoder.path = path;
        if (decoder.source.hasAudio()) {
            if (decoder.audioMixer == null) {
                decoder.audioMixer = new AudioMixer();
            }
            decoder.audioClip = new AudioClip(decoder.nextAudioId++, path, 0, 0, 1, 1, false, false, decoder.durationUs);
            decoder.audioMixer.addSound(decoder.audioClip);
        }
        ThreadUtils.runInBackground(decoder.startTask);
        ThreadUtils.runInBackground(decoder.endTask);
        return decoder;
    }

    /**
     * Same setup as openPath, but read through a content-resolver descriptor. The audio clip gets
     * a /proc/<pid>/fd/<n> path built from that descriptor's number, and the descriptor is closed
     * in finally whether setup succeeds or throws.
     */
    public static VideoDecoder openUri(Context context, Uri uri, float sampleFactor) throws Exception {
        VideoDecoder decoder = new VideoDecoder();
        decoder.mode = MODE_VIDEO;
        ParcelFileDescriptor descriptor = decoder.openDescriptor(context, uri);
        try {
            FileDescriptor fd = descriptor.getFileDescriptor();
            decoder.source = new MediaTrackDecoder(MODE_VIDEO, fd, sampleFactor);
            decoder.source.frameListener = decoder;
            decoder.width = decoder.source.getWidth();
            decoder.height = decoder.source.getHeight();
            decoder.durationUs = decoder.source.format.getLong("durationUs");
            decoder.rotation = decoder.source.getRotation();
            decoder.startUs = 0;
            decoder.endUs = decoder.durationUs;
            decoder.uri = uri;
            if (decoder.source.hasAudio()) {
                if (decoder.audioMixer == null) {
                    decoder.audioMixer = new AudioMixer();
                }
                decoder.audioClip = new AudioClip(decoder.nextAudioId++, "/proc/" + Process.myPid() + "/fd/" + descriptor.getFd(), 0, 0, 1, 1, false, false, decoder.durationUs);
                decoder.audioMixer.addSound(decoder.audioClip);
            }
        } finally {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ThreadUtils.runInBackground(decoder.startTask);
        ThreadUtils.runInBackground(decoder.endTask);
        return decoder;
    }

    /**
     * Returns bits per second from the file size and durationUs, or -1 when the size can't be
     * read; path takes precedence over uri. Bytes times 8 gives bits, which are divided by whole
     * milliseconds of duration and then scaled to seconds. For example, 1,000,000 bytes over
     * 4,000,000 us gives 8,000,000 / 4000 * 1000 = 2,000,000.
     */
    public int estimateBitrate(Context context) {
        long fileSize = -1;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                fileSize = file.length() * 8L;
            }
        } else if (uri != null) {
            ParcelFileDescriptor descriptor = null;
            try {
                descriptor = openDescriptor(context, uri);
                fileSize = descriptor.getStatSize() * 8L;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileSize > 0 ? (int) (fileSize / (durationUs / 1000L) * 1000L) : -1;
    }

    /**
     * Opens read-only and turns a null result from the resolver into IllegalArgumentException, so
     * callers get either a descriptor they must close or an exception.
     */
    public final ParcelFileDescriptor openDescriptor(Context context, Uri uri) throws Exception {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        if (parcelFileDescriptor == null) {
            throw new IllegalArgumentException("Uri is invalid");
        }
        return parcelFileDescriptor;
    }

    /**
     * 位置
     *
     * @return Us
     */
    public long getPositionUs() {
        // Video mode reads the track decoder's current time and image mode uses positionUs from
        // seekTo; any other mode, or video without a source, gives 0.
        if (mode == MODE_VIDEO && source != null) {
            return source.currentTimeUs;
        }
        if (mode == MODE_IMAGE) {
            return positionUs;
        }
        return 0;
    }

    /**
     * 原始尺寸
     *
     * @return Size
     */
    public Size getVideoSize() {
        int srcWidth = width, srcHeight = height;
        // A rotation of 90 or 270 swaps the axes, so a 1920x1080 stream with rotation 90 reports
        // 1080x1920, while 0 and 180 leave it as is. -90 also swaps, because its remainder is
        // nonzero.
        if (rotation % 180 != 0) {
            srcWidth = height;
            srcHeight = width;
        }
        return new Size(srcWidth, srcHeight);
    }

    /**
     * 纹理
     *
     * @return SurfaceTexture
     */
    public SurfaceTexture getSurfaceTexture() {
        // The video texture belongs to the track decoder and is null until initSurface has run.
        if (mode == MODE_VIDEO) {
            return source != null ? source.surfaceTexture : null;
        }
        return texture;
    }

    /**
     * 帧率
     *
     * @return fps
     */
    public int getFrameRate() {
        // A mode of 3 returns 25 without consulting the format.
        if (mode == 3) {
            return 25;
        }
        if (frameRate != -1) {
            return frameRate;
        }
        int rate = -1;
        if (source == null) {
            frameRate = rate;
            return frameRate;
        }
        // frame-rate is read as an integer; if the key is absent, -1 is cached.
        if (source.format.containsKey("frame-rate")) {
            rate = source.format.getInteger("frame-rate");
        }
        frameRate = rate;
        return frameRate;
    }

    /**
     * Both bounds are inclusive: with startUs 0 and endUs 5,000,000, a time of exactly 5,000,000
     * is in range.
     */
    public final boolean isOutOfRange(long timeUs) {
        return timeUs < startUs || timeUs > endUs;
    }

    /**
     * 每秒采样一次关键帧时间并统计数量
     */
    public void countFrames() {
        // Seeks the extractor at each whole second to the preceding sync sample, records each
        // distinct sample time, then adds durationUs as an end point. A 3.5 s clip with sync
        // samples at 0 and 2 s probes 0, 1, 2 and 3 s, records 0 and 2,000,000, and ends with a
        // count of 3.
        if (null != source) {
            List<Long> framePtsList = new ArrayList<>();
            for (long timeUs = 0; timeUs < source.durationUs; timeUs += 1000000L) {
                source.extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long sampleTime = source.extractor.getSampleTime();
                if (!framePtsList.contains(sampleTime)) {
                    framePtsList.add(sampleTime);
                }
            }
            if (!framePtsList.isEmpty()) {
                // getSampleTime gives -1 when no sample is available, so a negative last entry is
                // replaced by the duration instead of adding one more.
                if (framePtsList.get(framePtsList.size() - 1) < 0) {
                    framePtsList.set(framePtsList.size() - 1, source.durationUs);
                } else {
                    framePtsList.add(source.durationUs);
                }
            }
            // Leaves the extractor at the first sync sample, whatever position it held before
            // counting.
            source.extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            frameCount = framePtsList.size();
        }
    }

    /**
     * Notifies every thread waiting on frameLock.
     */
    public final void wakeFrameWaiters() {
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
    }

    /**
     * Video mode creates the texture, an output surface and a MediaCodec decoder for the format's
     * mime type that renders onto that surface, then starts it and marks the track started. Image
     * mode creates only a texture sized to width and height, plus its surface. This decoder
     * listens for new frames on either texture.
     */
    public void initSurface(int texId) throws Exception {
        if (mode == MODE_VIDEO) {
            source.surfaceTexture = new SurfaceTexture(texId);
            source.surfaceTexture.setOnFrameAvailableListener(this);
            source.surface = new Surface(source.surfaceTexture);
            source.codec = MediaCodec.createDecoderByType(source.format.getString("mime"));
            source.codec.configure(source.format, source.surface, null, 0);
            source.codec.start();
            source.started = true;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (mode == MODE_IMAGE) {
            texture = new SurfaceTexture(texId);
            texture.setOnFrameAvailableListener(this);
            texture.setDefaultBufferSize(width, height);
            surface = new Surface(texture);
        }
        prepared = true;
    }

    /**
     * Called by the track decoder for each decoded sample. Samples outside startUs..endUs return
     * false and are neither reported nor queued. Others go to onSampleTiming while delivering is
     * set and, in queued mode, are appended so that onFrameAvailable can label the matching
     * texture update.
     */
    @Override
    public boolean onSampleOutput(MediaTrackDecoder track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (isOutOfRange(info.presentationTimeUs)) {
            return false;
        }
        if (listener != null && delivering) {
            listener.onSampleTiming(info.presentationTimeUs, durationUs, startUs, endUs);
        }
        if (queueFrames) {
            synchronized (framePtsQueue) {
                framePtsQueue.add(info.presentationTimeUs);
            }
        }
        return true;
    }

    /**
     * Plays from the current position, or from startUs when that position falls outside [startUs,
     * endUs), with one queued timestamp per frame. It holds this object's monitor while decoding
     * one sample at a time and waits whenever earlier frames are still queued.
     */
    public final void playQueued(float sampleFactor, long timeRange) throws Exception {
        queueFrames = true;
        delivering = true;
        if (source.currentTimeUs < startUs || source.currentTimeUs >= endUs) {
            seekTo(startUs);
        }
        if (listener != null) {
            listener.onSeekStart(startUs);
        }
        running = true;
        wakeFrameWaiters();
        synchronized (this) {
            // A zero factor becomes -1, which skips all pacing, so decoding runs as fast as the
            // queue drains.
            float sf = sampleFactor == 0 ? -1 : sampleFactor;
            long lastPts = source.currentTimeUs;
            // Anchor chosen so that wall time minus this value equals the media time at loop
            // start. With currentTimeUs at 2,000,000, a first sample at 2,000,000 is due at once.
            long startTimeUs = System.nanoTime() - source.currentTimeUs * 1000;

            finished = false;
            synchronized (framePtsQueue) {
                framePtsQueue.clear();
            }

            for (int i = 0; !finished && lastPts < endUs && !source.endOfStream; ) {
                // A non-empty queue means the texture hasn't consumed a decoded frame yet, so the
                // loop polls every 5 ms instead of decoding ahead.
                if (framePtsQueue.size() > 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // After more than 200 polls, the newest queued timestamp is dropped. Because i
                    // keeps growing, each further poll drops another until the queue empties, so
                    // one missing frame callback can't stall the loop.
                    if (i++ > 200) {
                        // 超过一秒
                        synchronized (framePtsQueue) {
                            int surplus = Math.max(framePtsQueue.size() - 1, 0);
                            if (surplus < framePtsQueue.size()) {
                                framePtsQueue.remove(surplus);
                            }
                        }
                    }
                    continue;
                }
                try {
                    source.decodeNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // Resetting the counter makes the stall count measure polls since the last decode.
                i = 0;
                lastPts = source.currentTimeUs;

                if (sf < 0) {
                    continue;
                }

                long sleep;
                // A timeRange other than -1 replaces clock pacing with a fixed sleep of that many
                // milliseconds after each sample.
                if (timeRange != -1) {
                    sleep = timeRange;
                } else {
                    // The media time still ahead of the wall clock, in ms, is divided by the
                    // factor: at factor 2, a sample 100 ms ahead sleeps 50 ms. When decoding lags,
                    // the value is negative and the sleep is skipped.
                    long currTimeUs = (System.nanoTime() - startTimeUs) / 1000;
                    sleep = (long) ((lastPts - currTimeUs) / 1000 / sf);
                }
                if (sleep > 0) {
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Leftover timestamps are dropped so that a later run doesn't label frames with stale
            // times.
            synchronized (framePtsQueue) {
                framePtsQueue.clear();
            }
        }

        // Outside the monitor, a pending frame callback gets up to 300 ms when waitingForFrames is
        // set.
        waitForFrame();

        running = false;

        // finished is still false if the loop ended at endUs, at end of stream or on a decode
        // error, and that reports onStopped. A true value means it was set elsewhere during the
        // run, and that reports onSeekDone.
        boolean done = finished;
        finished = true;

        delivering = false;
        queueFrames = false;

        if (done) {
            if (listener != null) {
                listener.onSeekDone(source.currentTimeUs);
            }
        } else {
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    /**
     * Returns at once unless waitingForFrames is set; otherwise waits until notified or until 300
     * ms pass, and an interrupt is printed and ends the wait early.
     */
    public final void waitForFrame() {
        if (!waitingForFrames) {
            return;
        }
        synchronized (frameWaitLock) {
            try {
                frameWaitLock.wait(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Video playback without the timestamp queue, so frames are labelled with the track's current
     * time. Each pass decodes up to 19 extra samples up front, then paces by elapsed wall time. A
     * pass that ends without finished set seeks back to startUs, reports progress, pauses 200 ms
     * and plays again, so only setting finished ends the method.
     */
    public final void playPaced(float sampleFactor, long timeRange) throws Exception {
        queueFrames = false;
        delivering = true;
        if (source.currentTimeUs < startUs || source.currentTimeUs >= endUs) {
            seekTo(startUs);
        }
        if (listener != null) {
            listener.onSeekStart(startUs);
        }
        do {
            synchronized (this) {
                if (source != null) {
                    float sf = sampleFactor == 0 ? -1 : sampleFactor;
                    long sleep;
                    long lastPts = source.currentTimeUs;
                    long startTime = System.currentTimeMillis();
                    long startTimeUs = source.currentTimeUs;
                    finished = false;
                    running = true;
                    framePtsQueue.clear();
                    boolean primed = false;

                    for (int i = 20; !finished && lastPts < endUs && !source.endOfStream; ) {
                        source.decodeNext();
                        // 首次先连续推送一部分范围内的数据
                        while (!primed && --i > 0 && !isOutOfRange(source.currentTimeUs)) {
                            source.decodeNext();
                        }
                        // The pacing clock starts only after priming, so the initial burst doesn't
                        // count as lateness, and frame waiters are woken at this point.
                        if (!primed) {
                            startTime = System.currentTimeMillis();
                            startTimeUs = source.currentTimeUs;
                            wakeFrameWaiters();
                            primed = true;
                            i = 0;
                        }
                        lastPts = source.currentTimeUs;
                        if (sf < 0) {
                            continue;
                        }
                        // limitUs ends the pass early only when set above startUs; the break
                        // leaves finished false, so the outer loop restarts from startUs.
                        if (limitUs > startUs && lastPts >= limitUs) {
                            break;
                        }
                        if (timeRange != -1) {
                            sleep = timeRange;
                        } else {
                            // Media time advanced since priming minus wall time elapsed, both in
                            // ms: 400 ms of media after 350 ms of wall time sleeps 50 ms.
                            sleep = (lastPts - startTimeUs) / 1000 - (System.currentTimeMillis() - startTime);
                        }
                        if (sleep > 0) {
                            try {
                                Thread.sleep(sleep);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    running = false;
                    waitForFrame();
                } else {
                    Log.e(TAG, "Video decoder is null");
                }
            }
            if (finished) {
                break;
            }
            seekTo(startUs);
            if (listener != null) {
                listener.onProgress(startUs);
            }
            Thread.sleep(200);
        } while (!finished);

        // Unlike playQueued, this always ends with onSeekDone.
        finished = true;
        delivering = false;

        if (listener != null) {
            listener.onSeekDone(source.currentTimeUs);
        }
    }

    /**
     * 播放图片先预处理多次进行显示
     */
    public final void renderUntilReady(float sampleFactor, long timeRange, boolean loop) throws Exception {
        // Image-mode loop: each pass queues positionUs as the single timestamp for coming texture
        // frames, and empties the queue if finished is set or the position is past durationUs.
        // Even with loop false, one seek to startUs, one progress report and one 200 ms pause
        // happen before the loop test.
        queueFrames = true;
        delivering = true;
        if (listener != null) {
            listener.onSeekStart(startUs);
        }
        do {
            synchronized (this) {
                finished = false;
                framePtsQueue.clear();

                // Image-mode onFrameAvailable reads this head entry without removing it, so every
                // later frame reuses the same time.
                framePtsQueue.add(0, positionUs);

                if (finished || positionUs > durationUs) {
                    framePtsQueue.clear();
                } else {
                    if (surface == null) {
                        Log.e(TAG, "ImageInputSurface is null");
                    } else {
                        Log.e(TAG, "Image bitmap is null");
                    }
                }
            }
            if (finished) {
                break;
            }
            seekTo(startUs);
            if (listener != null) {
                listener.onProgress(startUs);
            }
            Thread.sleep(200);
        } while (!finished && loop);

        // As in playQueued, onSeekDone with positionUs follows only when finished was set during
        // the run; otherwise onStopped.
        boolean done = finished;
        finished = true;

        delivering = false;
        queueFrames = false;

        if (done) {
            if (listener != null) {
                listener.onSeekDone(positionUs);
            }
        } else {
            if (listener != null) {
                listener.onStopped();
            }
        }
    }


    /**
     * The outer check skips locking when no mixer exists, and the inner check under audioLock lets
     * only one caller release it. audioClip is kept, yet setVolume then returns early because the
     * mixer is null.
     */
    public final void releaseAudio() {
        if (audioMixer != null) {
            synchronized (audioLock) {
                if (audioMixer == null) {
                    return;
                }
                audioMixer.release();
                audioMixer = null;
            }
        }
    }

    /**
     * Seek 到指定位置
     *
     * @param timeUs Seek 到指定位置
     */
    public void seekTo(long timeUs) {
        // Video seeks go to the track decoder, and failures are only printed. Image seeks clamp
        // into the window: with startUs 0 and endUs 3,000,000, a request for 5,000,000 gives
        // 3,000,000 and -1 gives 0.
        if (mode == MODE_VIDEO && source != null) {
            try {
                source.seek(timeUs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mode == MODE_IMAGE) {
            positionUs = Math.min(timeUs, endUs);
            positionUs = Math.max(positionUs, startUs);
        }
    }

    /**
     * 控制音量
     */
    public void setVolume(float volume) {
        // The mixer is read once into a local, so releaseAudio clearing the field doesn't change
        // this call's reference. The clip's times go to the native mixer converted from
        // microseconds to seconds, and only while its native handle is nonzero.
        AudioMixer mixer = audioMixer;
        if (mixer == null || mixer.getSoundCount() == 0 || audioClip == null) {
            return;
        }
        audioClip.volume = volume;
        synchronized (mixer) {
            long mediaHandle = mixer.nativePtr;
            if (mediaHandle != 0) {
                mixer.nativeUpdateSound(
                        mediaHandle,
                        audioClip.id,
                        audioClip.startUs * 1.0 / 1000000,
                        audioClip.offsetUs * 1.0 / 1000000,
                        audioClip.durationUs * 1.0 / 1000000,
                        audioClip.volume,
                        audioClip.speed,
                        0,
                        0,
                        false
                );
            }
        }
    }

    // 异步控制
    public void requestSeek(boolean drop, float speedFactor, long delayTime) {
        // A newer request overwrites pendingSeek, so a waiter sees only the latest one.
        pendingSeek = new SeekRequest(drop, speedFactor, delayTime);
        synchronized (seekLock) {
            seekLock.notifyAll();
        }
    }

    public boolean released = false;

    /**
     * Ends the video decode loop (DecodeWorker mode 0): clears paused, which keeps that loop alive,
     * and wakes it on seekLock.
     */
    public final void stopThread() {
        paused = false;
        synchronized (seekLock) {
            seekLock.notifyAll();
        }
    }

    /**
     * Latches the newest image into the GL texture. Exceptions are printed rather than thrown, so
     * the frame callback still goes on to the listener.
     */
    public final void updateTexture(SurfaceTexture st) {
        try {
            st.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each new texture frame. In queued video mode, the oldest queued timestamp is popped
     * to label the frame, and an empty queue still updates the texture but reports nothing.
     * Otherwise the track's current time is used. Every path updates the texture, and it does so
     * before shouldRender is consulted.
     */
    @Override
    public void onFrameAvailable(final SurfaceTexture st) {
        if (mode == MODE_VIDEO) {
            long timeUs = -1;
            if (queueFrames) {
                synchronized (framePtsQueue) {
                    if (framePtsQueue.size() > 0) {
                        try {
                            timeUs = framePtsQueue.get(0);
                            framePtsQueue.remove(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            updateTexture(st);
                            return;
                        }
                    } else {
                        updateTexture(st);
                        return;
                    }
                }
            } else if (source != null) {
                timeUs = source.currentTimeUs;
            }
            updateTexture(st);
            if (listener != null && listener.shouldRender(timeUs)) {
                listener.onFrame(st, timeUs);
            }
        } else if (mode == MODE_IMAGE) {
            long timeUs = -1;
            // Image mode peeks at the head without removing it, checking the size once unlocked
            // and again under the lock; with an empty queue, the texture is updated and nothing is
            // reported.
            if (framePtsQueue.size() > 0) {
                synchronized (framePtsQueue) {
                    if (framePtsQueue.size() > 0) {
                        try {
                            timeUs = framePtsQueue.get(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            updateTexture(st);
                            return;
                        }
                    } else {
                        updateTexture(st);
                        return;
                    }
                }
            } else {
                updateTexture(st);
                return;
            }
            updateTexture(st);
            if (listener != null && listener.shouldRender(timeUs)) {
                listener.onFrame(st, timeUs);
            }
        }
    }

}
