/*
 * Decodes the video track of one source on its own Looper thread and adds helpers over DetectBean
 * time ranges. The constructor stores the path, builds the GlRenderTarget, calls initialize and
 * starts the thread; run creates the Handler and hands codec setup to a background DecoderTask.
 * Stopping goes from requestStop through scheduleRelease to a delayed task that posts a stop to
 * the Handler. release frees the codec and extractor, then posts the task that quits the Looper.
 */
package app.decoder;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import com.prilaren.prettyo.bean.DetectBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.asset.MemoryUtils;
import app.asset.ThreadUtils;
import app.beauty.BeautyDataCache;
import detect.DetectUtils;
import detect.GlRenderTarget;

public class VideoFrameDecoder extends BaseFrameDecoder implements Runnable {
    /**
     * Monitor on which DecoderTask clears outputPending and wakes one waiting thread.
     */
    public final Object lock = new Object();
    public String sourcePath;
    public int videoWidth;
    public int videoHeight;
    public int scaledWidth;
    public int scaledHeight;
    public int decodedFrames;
    public FrameListener listener;
    public boolean running;
    /**
     * Created on the decoder thread in run; it is null before that and after the release task
     * quits the Looper.
     */
    public Handler handler;
    public MediaExtractor extractor;
    public MediaCodec decoder;
    public long pendingSeekUs = -1;
    public boolean released = false;
    public boolean looping = false;
    public boolean outputPending = true;
    public boolean eosReached = false;
    public volatile boolean decoding = true;
    public int rotation;
    public boolean retainCodec;
    public ParcelFileDescriptor fileDescriptor;
    public long seekTargetUs = -1;
    public int frameRate = 24;
    public long lastPtsUs = -1;
    public boolean softwareFallback = false;
    public long startTimeUs;
    public List<DetectBean> detectBeans;
    public DetectBean currentBean;
    public boolean active;
    public int frameTotal;
    public int trimCount;
    public long durationUs;
    public long lastTimeUs;
    public int totalFrames;
    public boolean finished;
    public int errorCode;
    public GlRenderTarget renderParams;
    public Activity hostActivity;
    public long elapsedUs;

    public VideoFrameDecoder(String path) {
        this.sourcePath = path;
        this.renderParams = new GlRenderTarget();
        this.initialize();
        new Thread(this).start();
    }

    public void setRenderScale(float width, float height) {
        // The preview size comes from the decoded dimensions and rotation; the width and height
        // arguments go only into floatWidth and floatHeight.
        Size size = DetectUtils.computePreviewSize(this.videoWidth, this.videoHeight, this.rotation);
        this.scaledWidth = size.getWidth();
        this.scaledHeight = size.getHeight();
        this.renderParams.floatWidth = width;
        this.renderParams.floatHeight = height;
        this.renderParams.viewWidth = this.scaledWidth;
        this.renderParams.viewHeight = this.scaledHeight;
        byte[] frameBuffer = new byte[this.videoWidth * this.videoHeight * 4];
    }

    public void requestStop() {
        if (this.released) {
            return;
        }
        // With retainCodec set, outputPending stays true until the posted stop task clears it.
        if (!this.retainCodec) {
            this.outputPending = false;
        }
        this.running = false;
        this.active = false;
        this.scheduleRelease();
    }

    public boolean shouldUseSoftwareDecode() {
        return !MemoryUtils.isHarmonyOs() || this.softwareFallback;
    }

    public void notifyStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    public void notifyFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public int getProgress() {
        // Expected frames are elapsed seconds times frameRate: 2,000,000 µs at 30 fps is 60, and
        // 45 decoded frames give 75. A zero total with frames decoded makes the quotient infinite,
        // which casts to Integer.MAX_VALUE and returns 0 through the 1000 check.
        int total = (int) (this.elapsedUs / 1000000.0f * this.frameRate);
        int progress = (int) (((float) this.decodedFrames / (float) total) * 100.0f);
        if (progress > 1000) {
            return 0;
        }
        return Math.min(progress, 100);
    }

    public int countMatchingFrames(List<DetectBean> beans, int type) {
        int matchCount = 0;
        Set<Long> timestamps;
        // Type 1 reads primaryFrames, type 2 reads secondaryFrames, and any other type reads
        // fallbackFrames.
        if (type == 1) {
            timestamps = BeautyDataCache.primaryFrames.keySet();
        } else if (type == 2) {
            timestamps = BeautyDataCache.secondaryFrames.keySet();
        } else {
            timestamps = BeautyDataCache.fallbackFrames.keySet();
        }
        // A timestamp counts once when it lies inclusively inside any bean; the break stops
        // overlapping ranges 0–100 and 50–200 from counting timestamp 60 twice.
        for (Long ts : timestamps) {
            for (DetectBean bean : beans) {
                if (ts.longValue() >= bean.getStartTimeUs() && ts.longValue() <= bean.getEndTimeUs()) {
                    ++matchCount;
                    break;
                }
            }
        }
        return matchCount;
    }

    public byte[] extractRgb(ByteBuffer buffer) {
        // Expects four bytes per pixel in a backing array and keeps the first three: a 2 by 1
        // target takes bytes 0, 1, 2, 4, 5, 6. buffer.array() throws for a buffer without an
        // accessible array.
        buffer.position(0);
        byte[] rgb = new byte[this.scaledWidth * this.scaledHeight * 3];
        int idx = 0;
        byte[] array = buffer.array();
        for (int i = 0; i < array.length / 4; ++i) {
            if (i < this.scaledWidth * this.scaledHeight) {
                rgb[idx++] = buffer.get(i * 4);
                rgb[idx++] = buffer.get(i * 4 + 1);
                rgb[idx++] = buffer.get(i * 4 + 2);
            }
        }
        return rgb;
    }

    public long totalDuration(List<DetectBean> beans) {
        // Overlapping beans add their shared span more than once; passing them through
        // mergeIntervals first counts it once.
        long total = 0;
        for (int i = 0; i < beans.size(); ++i) {
            total += beans.get(i).getEndTimeUs() - beans.get(i).getStartTimeUs();
        }
        return total;
    }

    public List<DetectBean> mergeIntervals(List<DetectBean> beans) {
        List<DetectBean> source = new ArrayList<>(beans);
        // Works on a sorted copy, so the input list keeps its order and the scan can stop at the
        // first bean starting after the current end.
        Collections.sort(source, TimeOrderComparator.BY_START_TIME);
        List<DetectBean> result = new ArrayList<>();
        while (!source.isEmpty()) {
            DetectBean current = source.get(0);
            source.remove(0);
            result.add(current);
            List<DetectBean> toRemove = new ArrayList<>();
            for (DetectBean candidate : source) {
                if (candidate.getStartTimeUs() > current.getEndTimeUs()) {
                    break;
                }
                // The current bean, an object from the input, is widened in place: 0–10, 5–20,
                // 20–30, 40–50 give 0–30 and 40–50, since touching ranges merge too.
                current.setStartTimeUs(Math.min(current.getStartTimeUs(), candidate.getStartTimeUs()));
                current.setEndTimeUs(Math.max(current.getEndTimeUs(), candidate.getEndTimeUs()));
                current.setInterval(current.getEndTimeUs() - current.getStartTimeUs());
                toRemove.add(candidate);
            }
            // Removal waits until the loop ends, because removing during the for-each would throw
            // ConcurrentModificationException.
            source.removeAll(toRemove);
        }
        return result;
    }

    public void scheduleRelease() {
        if (this.renderParams == null) {
            return;
        }
        // Before run has created the handler, the stop waits 300 ms instead of running at once;
        // after release nothing is scheduled.
        long delay = this.handler == null ? 300 : 0;
        if (!this.released) {
            ThreadUtils.runOnMainDelayed(new DecoderTask(this, 1), delay);
        }
    }

    @Override
    public void run() {
        try {
            // prepare must come before new Handler() so the handler binds to this thread's Looper;
            // loop blocks until the release task quits it.
            Looper.prepare();
            this.handler = new Handler();
            this.renderParams.setup();
            ThreadUtils.runInBackground(new DecoderTask(this, 0));
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
            // The listeners take onStart as the failed detection; onError is what the detectors
            // send once every frame is detected.
            this.notifyStart();
        }
    }

    public void release() {
        try {
            // Set first so requestStop and scheduleRelease do nothing from here on.
            this.released = true;
            if (this.decoder != null) {
                // stop has its own try so the codec is still released when stop throws.
                try {
                    this.decoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.decoder.release();
                this.decoder = null;
            }
            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
            // The render target is released on the decoder thread by the posted task, which also
            // ends the Looper.
            if (this.renderParams != null && this.handler != null) {
                this.handler.post(new DecoderTask(this, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyRotation() {
        throw null;
    }

    public void initialize() {
        throw null;
    }

    public void startDecoding() {
        throw null;
    }

    /**
     * Only onStart and onFinish are called here, and onStart also reports both setup failure
     * paths.
     */
    public interface FrameListener {
        void onFrame(long pts);

        void onProgress(int percent);

        void onStart();

        void onFinish();

        void onError();
    }
}
