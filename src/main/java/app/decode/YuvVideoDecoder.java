/*
 * Plays a video source through a YUV decoding pipeline and implements VideoDecoderListener on top
 * of a VideoDecoder. Callers store the output surface and path with setSurface and setDataSource,
 * then call prepare. prepare sets up the render thread, the callback thread and the codec, and
 * loads key frame times from the shared FetchWorker cache. seekTo passes seeks to the decoder's
 * seek thread, and onFrameAvailable reports the seek target and the decoded frame time to the
 * listener. release stops both threads and nulls mDecoder, after which seekTo and release do
 * nothing.
 */
package app.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import media.encoder.TrackFinder;

import video.decode.YuvDecoder;

import video.render.ReleaseTask;
import video.render.VideoDecoder;

import util.uri.UriUtils;

import app.player.SeekCompleteListener;

import app.preview.LatchCountDownTask;

import app.facedetect.ContextHolder;

import app.callback3.LogAppender;

import app.dispatch4.UiUpdateTask;

import app.video.surface.ManagedSurfaceTexture;

import app.panel.CallbackHandler;

import app.worker.FetchWorker;

import app.video.NamedThreadFactory;

import shader.ShaderProgram;

import app.egl.RenderThread;

import app.video3.SeekTask;

import app.contrast.TaskRunnable;

import app.codec.check.CodecUtils;
import app.codec.check.VideoDecoderListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YuvVideoDecoder implements VideoDecoderListener {

    /**
     * Output surface handed to the GL setup task in prepare; it must be set before prepare runs.
     */
    public Surface surface;
    /**
     * Source path or content URI string; it also becomes the cache key for key frame times.
     */
    public String dataSource;
    public SeekCompleteListener onSeekCompletionListener;
    /**
     * Created with this object and set to null by release.
     */
    public VideoDecoder mDecoder = new VideoDecoder();

    public YuvVideoDecoder() {
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public boolean prepare() {
        VideoDecoder decoder = mDecoder;
        Surface outputSurface = surface;
        String path = dataSource;
        Objects.requireNonNull(decoder);
        // The latch goes to the GL setup task; prepare itself never waits on it.
        CountDownLatch glLatch = new CountDownLatch(2);
        RenderThread glThread = decoder.renderThread;
        UiUpdateTask glTask = new UiUpdateTask(decoder, outputSurface, glLatch);
        boolean prepared = false;
        glThread.executeDelayed(0, glTask);
        YuvDecoder yuvDecoder = new YuvDecoder();
        decoder.decoder = yuvDecoder;
        yuvDecoder.listener = new CallbackHandler(decoder);
        // The SurfaceTexture below is built over this texture id, so the codec's frames land in
        // the decoder's texture.
        int textureId = decoder.textureId;
        yuvDecoder.renderThread = new RenderThread("Decode Callback");
        // wait until the callback thread is running before using its handler
        CountDownLatch threadLatch = new CountDownLatch(1);
        yuvDecoder.renderThread.executeDelayed(0, new LatchCountDownTask(threadLatch, 1));
        try {
            // If this wait is interrupted, the interrupt is only logged and prepare goes on.
            threadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        yuvDecoder.renderer = new ManagedSurfaceTexture(textureId);
        // Frame-available callbacks arrive on the callback thread's handler rather than on the
        // caller's thread.
        yuvDecoder.renderer.setOnFrameAvailableListener(yuvDecoder.frameListener,
                yuvDecoder.renderThread.handler);
        yuvDecoder.surface = new Surface(yuvDecoder.renderer);
        YuvDecoder target = decoder.decoder;
        // Each failure leaves this block with prepared still false; every case except a missing
        // surface also releases the YuvDecoder first.
        init:
        {
            if (target.surface == null) {
                Log.e("YUVDecoder", "init: surface has not been created...");
                break init;
            }
            target.label = path;
            target.extractor = new MediaExtractor();
            try {
                // A content URI is opened through the ContentResolver and its descriptor is closed
                // in finally, whether or not setDataSource throws.
                if (UriUtils.isContentUri(path)) {
                    ParcelFileDescriptor descriptor = ContextHolder.context.getContentResolver()
                            .openFileDescriptor(Uri.parse(path), "r");
                    if (descriptor == null) {
                        target.release();
                        break init;
                    }
                    try {
                        target.extractor.setDataSource(descriptor.getFileDescriptor());
                    } finally {
                        descriptor.close();
                    }
                } else {
                    target.extractor.setDataSource(path);
                }
            } catch (IOException e) {
                target.release();
                break init;
            }
            int trackIndex = -1;
            // Picks the first track that TrackFinder matches as video, so any earlier audio tracks
            // are skipped.
            for (int i = 0; i < target.extractor.getTrackCount(); i++) {
                if (TrackFinder.matchesTrackFormat(target.extractor, i, "mime", "video")) {
                    trackIndex = i;
                    break;
                }
            }
            if (trackIndex < 0) {
                Log.e("YUVDecoder", "Not Found Video Track!!!");
                target.release();
                break init;
            }
            target.extractor.selectTrack(trackIndex);
            MediaFormat format = target.extractor.getTrackFormat(trackIndex);
            // Without a durationUs key the field keeps its prior value, and a duration of zero or
            // less rejects the source.
            if (format.containsKey("durationUs")) {
                target.durationUs = format.getLong("durationUs");
            }
            LogAppender.appendLog(new StringBuilder("d:"), target.durationUs, "duration format");
            if (target.durationUs <= 0L) {
                target.release();
                break init;
            }
            if (format.containsKey("width")) {
                target.width = format.getInteger("width");
            }
            if (format.containsKey("height")) {
                target.height = format.getInteger("height");
            }
            android.util.Log.e("YUVDecoder", new StringBuilder("init: video size -> ")
                    .append(target.width).append(" * ").append(target.height).toString());
            if (target.width <= 0 || target.height <= 0) {
                target.release();
                break init;
            }
            int frameRate;
            if (format.containsKey("frame-rate")) {
                frameRate = format.getInteger("frame-rate");
            } else {
                frameRate = 0;
            }
            // Rates above 60 are capped in both the local value and the format passed to the
            // codec.
            if (frameRate > 60) {
                format.setInteger("frame-rate", 60);
                frameRate = 60;
            }
            if (frameRate > 0) {
                // The frame interval is in microseconds: 25 fps gives 1/25 × 1,000,000 = 40000 and
                // 60 fps gives 16666. An unknown rate falls back to 30000.
                target.frameInterval = (long) (1.0 / frameRate * 1000.0 * 1000.0);
            } else {
                target.frameInterval = 30000L;
            }
            // The input buffer limit equals the pixel count, e.g. 1920 × 1080 gives 2,073,600
            // bytes.
            format.setInteger("max-input-size", target.width * target.height);
            String mime = format.getString("mime");
            if (TextUtils.isEmpty(mime)) {
                target.release();
                break init;
            }
            try {
                target.codec = MediaCodec.createDecoderByType(mime);
            } catch (Exception e) {
                Log.e("YUVDecoder", "initContext: ", e);
                target.release();
                break init;
            }
            boolean configured = false;
            if (CodecUtils.isInBlackList()) {
                Log.e("====fff", "in___ x mode");
                // decode at a reduced size, growing the short side until the codec accepts the format
                int shortSide = 160;
                // A video whose short side is under 160 starts at that side instead, so no size is
                // scaled up past the source.
                int min = Math.min(target.width, target.height);
                if (160 > min) {
                    shortSide = min;
                }
                boolean portrait = target.height > target.width;
                // Example for 1920×1080 landscape: the long side is 1920/1080×160 ≈ 284, which
                // rounds up to 288, so the first try is 288×160. Each failed configure adds 16 to
                // the short side, giving at most 115 tries from 160 before 2000 ends the loop with
                // configured false.
                while (shortSide < 2000) {
                    if (portrait) {
                        int longSide = (int) ((float) target.height / target.width * shortSide);
                        // Rounds the long side up to the next multiple of 16, e.g. 284 becomes
                        // 18×16 = 288.
                        if (longSide % 16 != 0) {
                            longSide = (longSide / 16 + 1) * 16;
                        }
                        format.setInteger("width", shortSide);
                        format.setInteger("height", longSide);
                    } else {
                        int longSide = (int) ((float) target.width / target.height * shortSide);
                        if (longSide % 16 != 0) {
                            longSide = (longSide / 16 + 1) * 16;
                        }
                        format.setInteger("width", longSide);
                        format.setInteger("height", shortSide);
                    }
                    try {
                        target.codec.configure(format, target.surface, null, 0);
                        target.codec.start();
                        configured = true;
                        break;
                    } catch (Exception e1) {
                        Log.e("YUVDecoder", "init: ", e1);
                        shortSide += 16;
                    }
                }
            } else {
                Log.e("====fff", "no x mode");
                try {
                    // On these devices the codec is tried once at the source size, and any
                    // exception counts as a failure.
                    target.codec.configure(format, target.surface, null, 0);
                    target.codec.start();
                    configured = true;
                } catch (Exception e1) {
                    configured = false;
                }
            }
            if (!configured) {
                target.release();
                break init;
            }
            try {
                // Pauses 100 ms after the codec starts; an interrupt is only logged.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Key frame times are loaded only while the list is empty.
            if (target.keyFrameTimes.isEmpty()) {
                List<Long> keyFrameTimes = target.keyFrameTimes;
                FetchWorker cache = FetchWorker.instance;
                String key = target.label;
                Objects.requireNonNull(cache);
                ArrayList<Long> list;
                // An empty label yields no key frames, and a cached result is used without
                // waiting.
                if (TextUtils.isEmpty(key)) {
                    list = new ArrayList<>();
                } else if (cache.results.containsKey(key)) {
                    list = cache.results.get(key);
                } else {
                    // The key is queued only if the worker has not seen it. A single-thread
                    // executor starts the worker task when the cache is not running, and shutdown
                    // lets that task finish before the thread exits.
                    if (!cache.queue.contains(key) && !cache.pending.contains(key) && !cache.failed.contains(key)
                            && !cache.results.containsKey(key) && !TextUtils.isEmpty(key)
                            && !cache.results.containsKey(key)) {
                        if (!cache.running) {
                            ExecutorService keyFrameExecutor =
                                    Executors.newSingleThreadExecutor(NamedThreadFactory.keyFrameThreadFactory);
                            keyFrameExecutor.execute(new TaskRunnable(cache));
                            keyFrameExecutor.shutdown();
                        }
                        cache.queue.add(key);
                    }
                    // block until the key frame times of this source are loaded or have failed
                    synchronized (cache.lock) {
                        // The 300 ms timed wait makes the loop recheck the cache even if no notify
                        // arrives.
                        while (!cache.failed.contains(key) && !cache.results.containsKey(key)) {
                            try {
                                cache.lock.wait(300L, 0);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // A failed load gives an empty list; a result is cloned while the lock is
                        // held.
                        if (!cache.failed.contains(key) && cache.results.containsKey(key)) {
                            list = (ArrayList<Long>) cache.results.get(key).clone();
                        } else {
                            list = new ArrayList<>();
                        }
                    }
                }
                keyFrameTimes.addAll(list);
                if (!target.keyFrameTimes.isEmpty()) {
                    target.keyFrameTimes.get(0).longValue();
                    // The sync window starts at the first key frame; nextSyncTime is -1 when there
                    // is only one key frame.
                    target.lastSyncTime = target.keyFrameTimes.get(0).longValue();
                    if (target.keyFrameTimes.size() > 1) {
                        target.nextSyncTime = target.keyFrameTimes.get(1).longValue();
                    } else {
                        target.nextSyncTime = -1L;
                    }
                }
            }
            target.bufferInfo = new MediaCodec.BufferInfo();
            target.released = true;
            // Reached only when every step above succeeded.
            prepared = true;
        }
        // The seek callback is installed whether or not preparation succeeded.
        mDecoder.seekCallback = new CallbackHandler(this);
        return prepared;
    }

    @Override
    public void seekTo(long timeUs, boolean accurate) {
        VideoDecoder decoder = mDecoder;
        if (decoder != null) {
            decoder.ready = true;
            try {
                decoder.decodeLock.acquire(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decoder.seekPending = true;
            decoder.decodeLock.release();
            decoder.ready = false;
            RenderThread decodeThread = decoder.seekThread;
            if (decodeThread != null) {
                decodeThread.execute(new SeekTask(decoder, timeUs, accurate));
            }
        }
    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener listener) {
        onSeekCompletionListener = listener;
    }

    @Override
    public void onFrameAvailable() {
        Log.e("TAG", "ppppp:onSeekCompletion:onFrameAvailable: ");
        VideoDecoder decoder = mDecoder;
        if (onSeekCompletionListener == null || decoder == null) {
            return;
        }
        long seekPoint = decoder.targetTime;
        long frameTs = decoder == null ? 0 : decoder.decoder.presentationTime;
        Log.e("TAG", "ppppp:onSeekCompletion:onFrameAvailable: " + frameTs + "  " + seekPoint + "  " + dataSource);
        ((CallbackHandler) onSeekCompletionListener).onSeekComplete(seekPoint, frameTs);
    }

    @Override
    public void release() {
        VideoDecoder decoder = mDecoder;
        if (decoder != null) {
            decoder.stopped = true;
            synchronized (decoder.decodeDone) {
                decoder.decodeDone.notify();
            }
            int availablePermits = decoder.frameSlots.availablePermits();
            if (availablePermits < 2) {
                decoder.frameSlots.release(2 - availablePermits);
            }
            RenderThread decodeThread = decoder.seekThread;
            if (decodeThread != null) {
                decodeThread.execute(new ReleaseTask(decoder, 0));
                decoder.seekThread.quitSafely();
                decoder.seekThread = null;
            }
            decoder.postToRender(1, 3, new ReleaseTask(decoder, 1));
            decoder.renderThread.quitSafely();
            mDecoder = null;
        }
    }

    @Override
    public void setSize(int videoWidth, int videoHeight, float videoFps) {
        VideoDecoder decoder = mDecoder;
        decoder.videoWidth = videoWidth;
        decoder.videoHeight = videoHeight;
        ShaderProgram primaryProgram = decoder.yTexture;
        if (primaryProgram != null) {
            primaryProgram.viewportWidth = videoWidth;
            primaryProgram.viewportHeight = videoHeight;
        }
        ShaderProgram secondaryProgram = decoder.uvTexture;
        if (secondaryProgram != null) {
            secondaryProgram.viewportWidth = videoWidth;
            secondaryProgram.viewportHeight = videoHeight;
        }
    }
}
