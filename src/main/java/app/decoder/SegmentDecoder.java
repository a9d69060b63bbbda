/*
 * Decodes a video with MediaCodec onto a SurfaceTexture and detects point sets on sampled frames,
 * storing them through DetectUtils in the shared static BeautyDataCache.landmarkCache, keyed by
 * presentation time in microseconds. startDecoding and onFrameAvailable share lock in a render,
 * wait and notify handshake: the loop renders one frame and waits, and the callback handles it and
 * notifies. Outside ranges, gaps between samples alternate between short and long, and frames
 * skipped between two samples are filled in by interpolation from the previous baseline points. At
 * end of stream finishIfReady checks completeness before the loop restarts at zero, and
 * setSegments switches at once to range mode, where processInRange detects every frame inside each
 * merged DetectBean interval.
 */
package app.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.prilaren.prettyo.bean.DetectBean;

import app.asset.ThreadUtils;
import app.beauty.BeautyDataCache;
import landmark.ClickGuard;
import app.videoexport.ModuleTaskRunnable;
import detect.DetectUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SegmentDecoder extends VideoFrameDecoder implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Times recorded while sampling is armed; finishIfReady compares its size with the landmark
     * cache size.
     */
    public Set<Long> keyTimes = new HashSet<>();
    /**
     * Frames to skip before the next sample; starts at 5 to match phase 1.
     */
    public int skipCounter = 5;
    /**
     * 1 means a gap of 5 frames and 2 a gap of 20; adjustInterval switches between them.
     */
    public int phase = 1;
    public boolean needsSample = true;
    /**
     * Times of frames skipped since the last baseline; segmentCurrentFrame interpolates points for
     * them.
     */
    public List<Long> skippedTimes = new ArrayList<>();
    /**
     * Points of the last baseline sample, cloned from the cache, or null at the start of a pass;
     * used as the start of interpolation and by the stability filter.
     */
    public float[] transformMatrix;
    /**
     * Set once processInRange detects a frame in a range; it guards the check for returning to the
     * first range.
     */
    public boolean rangeStarted;

    public SegmentDecoder(String path) {
        super(path);
    }

    @Override
    public void applyRotation() {
        setRenderScale(0, 0);
    }

    @Override
    public void release() {
        super.release();
        transformMatrix = null;
    }

    @Override
    public void initialize() {
        if (renderParams != null) {
            renderParams.frameListener = this;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            synchronized (lock) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(renderParams.transformMatrix);

                if (active && currentBean != null) {
                    processInRange();
                    return;
                } else {
                    // With sampling armed on an uncached frame, the counter is reloaded for the
                    // current phase without switching phase.
                    if (needsSample && !hasCached(lastTimeUs)) {
                        adjustInterval(false);
                    }

                    if (needsSample && hasCached(lastTimeUs)) {
                        addKey(keyTimes, lastTimeUs);
                    }

                    // Same sample test as outside ranges in the portrait decoder. Example: counter
                    // 5, five skipped frames bring it to 0, and the sixth frame is sampled.
                    if (lastTimeUs >= pendingSeekUs && (skipCounter == 0 || eosReached || (needsSample && !hasCached(lastTimeUs)))) {
                        needsSample = false;

                        // Read before segmentCurrentFrame, which caches this time; true only when
                        // the seek target frame is newly detected.
                        boolean recheckCache = lastTimeUs == seekTargetUs && !hasCached(lastTimeUs);
                        segmentCurrentFrame();

                        if (listener != null) {
                            listener.onFrame(lastTimeUs);
                        }

                        // A new baseline is taken only on a counted sample or a newly detected
                        // seek target; samples forced by end of stream or an uncached frame keep
                        // the old baseline and skipped list.
                        if (skipCounter == 0 || recheckCache) {
                            if (DetectUtils.getCachedPoints(lastTimeUs) != null) {
                                transformMatrix = DetectUtils.getCachedPoints(lastTimeUs).clone();
                            }
                            skippedTimes.clear();
                        }

                        // The seek target keeps the phase and every other sample switches it, so
                        // gaps alternate: with counter 5 the sixth frame is sampled, then the
                        // twenty-first after that.
                        adjustInterval(lastTimeUs != seekTargetUs);
                    } else if (!needsSample) {
                        // Collected so the next sample can interpolate points for these times.
                        skippedTimes.add(lastTimeUs);
                        skipCounter--;
                    }
                }

                decoding = true;
                if (!outputPending) {
                    if (active && retainCodec) {
                        outputPending = true;
                        notifyFinish();
                    } else if (!retainCodec) {
                        lock.notify();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are reported through listener.onStart(); lock is not notified on this path.
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void startDecoding() {
        try {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            decoder.start();
            Thread.sleep(200);

            // The loop holds lock throughout and releases it only in lock.wait(), where
            // onFrameAvailable handles the rendered frame.
            synchronized (lock) {
                // Stays set after end of stream is queued, until the next seek
                boolean inputDone = false;
                while (true) {
                    if (released) {
                        return;
                    }

                    if (outputPending) {
                        lock.wait();
                    }

                    // Applies a seek requested by setRange: phase, counter and baseline are reset,
                    // then the extractor moves to the sync frame at or before startTimeUs and the
                    // codec is flushed.
                    if (looping && shouldUseSoftwareDecode()) {
                        if (!retainCodec) {
                            keyTimes.clear();
                        }

                        phase = 1;
                        skipCounter = 5;
                        finished = false;
                        needsSample = true;
                        looping = false;
                        transformMatrix = null;

                        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        decoder.flush();
                        inputDone = false;
                    }

                    if (!decoding) {
                        continue;
                    }

                    if (!inputDone) {
                        int inputIndex = decoder.dequeueInputBuffer(10000L);
                        if (inputIndex > -1) {
                            ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            if (sampleSize >= 0) {
                                long sampleTime = extractor.getSampleTime();
                                decoder.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                                extractor.advance();
                            } else {
                                // End of input is queued once; inputDone stays set until a seek or
                                // restart.
                                decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            }
                        }
                    }

                    int outputIndex = decoder.dequeueOutputBuffer(info, 10000L);
                    // INFO_ codes are negative, and continue restarts the while loop.
                    switch (outputIndex) {
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            continue;
                        default:
                            if (outputIndex >= 0) {
                                softwareFallback = true;
                                if (info.size != 0) {
                                    lastTimeUs = info.presentationTimeUs;
                                    // The first decoded frame fixes seekTargetUs, and each return
                                    // to that time sets finished.
                                    if (seekTargetUs < 0) {
                                        seekTargetUs = lastTimeUs;
                                    }

                                    // Renders to the surface, then waits so the frame callback can
                                    // take lock; the loop resumes only after a notify.
                                    decoder.releaseOutputBuffer(outputIndex, true);
                                    if (lastTimeUs == seekTargetUs) {
                                        finished = true;
                                    }
                                    lock.wait();
                                } else {
                                    // An empty buffer is treated as end of stream: the last frame
                                    // time is kept, pending skipped times are dropped, and the
                                    // pass restarts from time 0 with sampling re-armed.
                                    lastPtsUs = lastTimeUs;
                                    skippedTimes.clear();
                                    finishIfReady();
                                    pendingSeekUs = -1L;
                                    decoding = true;
                                    needsSample = true;
                                    transformMatrix = null;
                                    phase = 1;
                                    skipCounter = 5;
                                    extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    decoder.flush();
                                    inputDone = false;
                                }
                            }
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onStart();
            }
            e.printStackTrace();
        }
    }

    public final void finishIfReady() {
        // One extra entry is allowed when the durationUs copy exists, e.g. 40 key times match 40
        // or 41 entries.
        boolean complete = !BeautyDataCache.landmarkCache.containsKey(durationUs) ?
                BeautyDataCache.landmarkCache.size() == keyTimes.size() :
                BeautyDataCache.landmarkCache.size() == keyTimes.size() || BeautyDataCache.landmarkCache.size() == keyTimes.size() + 1;
        if (complete && finished && BeautyDataCache.landmarkCache.size() > 0) {
            retainCodec = true;
            outputPending = true;
            // The last frame's points are copied to durationUs so a lookup at the full duration
            // finds them.
            if (!BeautyDataCache.landmarkCache.containsKey(durationUs) && BeautyDataCache.landmarkCache.containsKey(lastPtsUs)) {
                BeautyDataCache.landmarkCache.put(durationUs, BeautyDataCache.landmarkCache.get(lastPtsUs));
            }
            if (active) {
                listener.onFinish();
            }
        }

        // Runs on every end of stream once the codec is retained.
        if (listener != null && retainCodec) {
            listener.onFrame(lastTimeUs);
            listener.onError();
        }
    }

    public final boolean advanceOrFinish() {
        // errorCode indexes currentBean; on the last range with no seek pending the task is posted
        // to the main thread, and true makes processInRange return without notifying.
        if (errorCode == detectBeans.size() - 1 && !looping) {
            ThreadUtils.runOnMainDelayed(new ModuleTaskRunnable(this), 0L);
            return true;
        }
        return false;
    }

    public final void segmentCurrentFrame() {
        // A cached time still counts as a key and closes the skipped gap from the baseline to its
        // stored points.
        if (BeautyDataCache.landmarkCache.containsKey(lastTimeUs)) {
            addKey(keyTimes, lastTimeUs);
            DetectUtils.interpolateCache(skippedTimes, transformMatrix, DetectUtils.getCachedPoints(lastTimeUs), 1);
        } else {
            int width = scaledWidth;
            int height = scaledHeight;
            byte[] pixels = extractRgb(renderParams.captureView());

            ClickGuard.init();
            float[] points = ClickGuard.detect(pixels, width, height);
            // When detection returns null nothing is cached or recorded, so the time can be
            // sampled again.
            if (points != null) {
                // Only results longer than 10 values are normalized to the frame size and sorted.
                if (points.length > 10) {
                    points = DetectUtils.normalizeLandmarks(points, width, height);
                    points = DetectUtils.sortFaces(points);
                }

                addKey(keyTimes, lastTimeUs);
                // The cache keeps the detected points, while skipped frames are interpolated
                // toward the points filtered against the baseline.
                DetectUtils.putCache(lastTimeUs, points, false);

                float[] filtered = DetectUtils.filterStableLandmarks(transformMatrix, points, width, height);
                DetectUtils.interpolateCache(skippedTimes, transformMatrix, filtered, 1);
            }
        }
    }

    public void setSegments(List<DetectBean> beans) {
        try {
            // An empty list or a retained codec ends at once with 100% progress and a finish call.
            if (beans.size() > 0 && !retainCodec) {
                beans = mergeIntervals(beans);
                // Range mode starts here synchronously: active is set before the seek to the first
                // bean is requested.
                active = true;
                errorCode = 0;
                detectBeans = beans;
                currentBean = beans.get(0);
                elapsedUs = totalDuration(beans);
                // Snapshot of the cache size; processInRange adds frameTotal to the entries added
                // since this point.
                trimCount = BeautyDataCache.landmarkCache.size();
                frameTotal = countMatchingFrames(beans, 1);
                setRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
                scheduleRelease();
            } else if (listener != null) {
                outputPending = true;
                listener.onProgress(100);
                listener.onFinish();
            }
        } catch (Exception e) {
            // A null list also ends here, since beans.size() throws.
            e.printStackTrace();
        }
    }

    public final void processInRange() {
        // Frames before the current range are passed over by resuming decode.
        if (lastTimeUs < currentBean.getStartTimeUs()) {
            lock.notify();
        } else {
            // Reaching the first range's start again ends the pass only after a range frame has
            // been detected.
            if (rangeStarted && lastTimeUs <= detectBeans.get(0).getStartTimeUs() && advanceOrFinish()) {
                return;
            }

            // Past the current range, or back on the cached last frame, move on; on the last range
            // advanceOrFinish returns true unless looping is set.
            if (lastTimeUs < currentBean.getStartTimeUs() || lastTimeUs > currentBean.getEndTimeUs() || lastTimeUs == lastPtsUs && hasCached(lastPtsUs)) {
                if (advanceOrFinish()) {
                    return;
                }

                currentBean = detectBeans.get(++errorCode);
                lock.notify();
            } else {
                rangeStarted = true;
                segmentCurrentFrame();
                // Progress counts landmark entries added since setSegments on top of frameTotal.
                decodedFrames = BeautyDataCache.landmarkCache.size() - trimCount + frameTotal;
                listener.onProgress(getProgress());
                lock.notify();
            }
        }
    }

    public final boolean hasCached(long time) {
        return BeautyDataCache.landmarkCache.containsKey(time);
    }

    public void setRange(long start, long end) {
        // The decode loop applies start as a seek; end becomes pendingSeekUs, the time frames must
        // reach before sampling.
        startTimeUs = start;
        pendingSeekUs = end;
        looping = true;
        if (!outputPending && !retainCodec && !released) {
            scheduleRelease();
        }
    }

    // Switches between sampling every 5th and every 20th frame
    public final void adjustInterval(boolean keep) {
        // keyTimes is emptied here only while sampling is not armed, which holds after a sample,
        // and is kept once the stream has ended or the codec is retained.
        if (!needsSample && !eosReached && !retainCodec) {
            keyTimes.clear();
        }

        // true toggles the phase, false only reloads the counter; e.g. phase 1 with true gives
        // phase 2 and a counter of 20.
        if (keep) {
            if (phase == 1) {
                phase = 2;
                skipCounter = 20;
            } else {
                phase = 1;
                skipCounter = 5;
            }
        } else {
            skipCounter = phase != 1 ? 20 : 5;
        }
    }

    // Records a time only once the first decoded frame has been recorded
    public final void addKey(Set<Long> keys, long time) {
        // The seek target is the first time let in; e.g. with seekTargetUs 0 an empty set accepts
        // 0 and then every later time.
        if (keys.size() > 0 || time == seekTargetUs) {
            keys.add(time);
        }
    }
}
