/*
 * Decodes a video with MediaCodec onto a SurfaceTexture and, for chosen frames, builds a
 * segmentation mask bitmap and contour points, saves the mask as a JPEG and records a Portrait in
 * the shared static BeautyDataCache.portraitCache, keyed by presentation time in microseconds.
 * startDecoding runs the codec loop while holding lock: after each rendered frame it calls
 * lock.wait(), which lets onFrameAvailable enter the same monitor, handle that frame and call
 * lock.notify() to resume decoding. Without ranges, frames are sampled at a fixed gap across the
 * video, and at end of stream finishIfReady decides whether the cache is complete before the loop
 * seeks back to zero. After setSegments, PortraitDecoderTask mode 2 switches to range mode, where
 * processInRange segments every frame inside each merged DetectBean interval and reports progress.
 */
package app.decoder;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.prilaren.jni.segment.PixelFormat;
import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.bean.Portrait;
import com.prilaren.utils.ReminiJniUtil;

import app.asset.BitmapUtils;
import app.asset.SegmentationModels;
import app.asset.ThreadUtils;
import app.beauty.BeautyDataCache;
import detect.DetectCachePaths;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PortraitDecoder extends VideoFrameDecoder implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Times recorded while sampling is armed and the frame is already cached; finishIfReady
     * compares its size with the cache size to decide whether a pass is complete.
     */
    public Set<Long> keyTimes = new HashSet<>();
    /**
     * Frames left to skip before the next sample; a sample resets it to 10 and each following
     * frame lowers it, so the frame after it reaches 0 is sampled, one segmented frame in every
     * eleven.
     */
    public int skipCounter = 10;
    /**
     * Set at the start of each pass (construction, a seek to startTimeUs, or the restart at end of
     * stream) so the first uncached frame at or past pendingSeekUs gets segmented; cleared once a
     * frame is sampled.
     */
    public boolean needsSample = true;
    /**
     * Becomes true once processInRange segments a frame inside a range; range mode can end through
     * advanceOrFinish only after that.
     */
    public boolean notifyRunning;
    /**
     * One 320x320 ARGB_8888 target reused for every mask; recreated when BitmapUtils.isUsable
     * rejects it and recycled by PortraitDecoderTask mode 0.
     */
    public Bitmap maskBitmap;
    /**
     * Bounds written by the mask step for the current frame.
     */
    public int[] segmentRect = new int[4];
    /**
     * Contour output of the native call for the current frame, 300 floats.
     */
    public float[] contours = new float[300];

    public PortraitDecoder(String path) {
        super(path);
    }

    @Override
    public void applyRotation() {
        setRenderScale(0, 0);
    }

    @Override
    public void release() {
        // Queues native model teardown and mask recycling on handler before the base release; with
        // no handler neither happens.
        if (handler != null) {
            handler.post(new PortraitDecoderTask(this, 0));
        }
        super.release();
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
            // The decode loop is blocked in lock.wait() after rendering, so this block is where
            // the frame at lastTimeUs is handled.
            synchronized (lock) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(renderParams.transformMatrix);

                // In range mode processInRange decides whether to notify, so the shared tail below
                // is skipped.
                if (active && currentBean != null) {
                    processInRange();
                    return;
                } else {
                    // A cached frame counts toward keyTimes only from the seek target frame on,
                    // that is once seekTargetUs is seen or keyTimes is already non-empty.
                    if (needsSample && hasCached(lastTimeUs)) {
                        Set<Long> keys = keyTimes;
                        long time = lastTimeUs;
                        if (keys.size() > 0 || time == seekTargetUs) {
                            keys.add(time);
                        }
                    }

                    // Sample once decoding has reached pendingSeekUs and the skip count ran out,
                    // the stream ended, or an armed pass meets an uncached frame. Example: a
                    // sample sets skipCounter to 10, the next ten frames bring it to 0 in the else
                    // branch, and the eleventh frame passes this test.
                    if (lastTimeUs >= pendingSeekUs && (skipCounter == 0 || eosReached || (needsSample && !hasCached(lastTimeUs)))) {
                        needsSample = false;
                        segmentCurrentFrame();

                        if (listener != null) {
                            listener.onFrame(lastTimeUs);
                        }

                        if (!retainCodec) {
                            keyTimes.clear();
                        }
                        skipCounter = 10;
                    } else if (!needsSample) {
                        skipCounter--;
                    }
                }

                decoding = true;
                // While a result is pending nothing wakes the loop, so it stays waiting. With
                // active and retainCodec the pass ends through notifyFinish instead; otherwise,
                // while the codec is not retained, notify lets startDecoding take the next buffer.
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
            // Failures in the frame step are reported through listener.onStart(); lock is not
            // notified on this path.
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

            // The loop holds lock throughout and releases it only inside lock.wait(), which is
            // what lets onFrameAvailable run.
            synchronized (lock) {
                // Stays set after end of stream is queued, until the next seek
                boolean inputDone = false;
                while (true) {
                    // The loop exits at the top of the first iteration after released is set.
                    if (released) {
                        return;
                    }

                    if (outputPending) {
                        lock.wait();
                    }

                    // Applies a seek requested by setRange: per-pass state is reset, the extractor
                    // moves to the sync frame at or before startTimeUs, and the codec is flushed
                    // so no frames from the old position are rendered.
                    if (looping && shouldUseSoftwareDecode()) {
                        if (!retainCodec) {
                            keyTimes.clear();
                        }

                        skipCounter = 10;
                        finished = false;
                        needsSample = true;
                        looping = false;
                        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        decoder.flush();
                        inputDone = false;
                    }

                    // Until a frame callback sets decoding, the loop spins without touching the
                    // codec.
                    if (!decoding) {
                        continue;
                    }

                    if (!inputDone) {
                        // Codec timeouts are in microseconds, so each dequeue waits at most 10 ms.
                        int inputIndex = decoder.dequeueInputBuffer(10000L);
                        if (inputIndex > -1) {
                            ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            if (sampleSize >= 0) {
                                long sampleTime = extractor.getSampleTime();
                                decoder.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                                extractor.advance();
                            } else {
                                // A negative sample size means the extractor has no more samples;
                                // end of stream is queued once and input stays off until a seek or
                                // restart clears inputDone.
                                decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            }
                        }
                    }

                    int outputIndex = decoder.dequeueOutputBuffer(info, 10000L);
                    // The three INFO_ codes are negative, and continue here restarts the while
                    // loop rather than leaving the switch.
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
                                    // The first frame decoded while seekTargetUs is negative fixes
                                    // the target, and each frame at that time sets finished, so
                                    // finished is true from the first frame and again whenever a
                                    // pass returns to it.
                                    if (seekTargetUs < 0) {
                                        seekTargetUs = lastTimeUs;
                                    }

                                    // Rendering sends the frame to the surface; wait then releases
                                    // lock so the frame callback can run, and the loop resumes
                                    // only after a notify.
                                    decoder.releaseOutputBuffer(outputIndex, true);
                                    if (lastTimeUs == seekTargetUs) {
                                        finished = true;
                                    }
                                    lock.wait();
                                } else {
                                    // An empty output buffer is treated as end of stream: the last
                                    // frame time is kept for finishIfReady and processInRange,
                                    // then the pass restarts from time 0 with sampling re-armed
                                    // and pendingSeekUs cleared so the first frame qualifies.
                                    lastPtsUs = lastTimeUs;
                                    finishIfReady();
                                    pendingSeekUs = -1L;
                                    decoding = true;
                                    needsSample = true;
                                    skipCounter = 10;
                                    extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    decoder.flush();
                                    inputDone = false;
                                }
                            }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported through listener.onStart() only while not released.
            if (!released && listener != null) {
                listener.onStart();
            }
            e.printStackTrace();
        }
    }

    public final void finishIfReady() {
        // The cache may hold one extra entry at durationUs, copied there by an earlier completion,
        // so either size is accepted when that key exists. Example: 30 key times match 30 entries,
        // or 31 if one is the durationUs copy.
        boolean complete = !BeautyDataCache.portraitCache.containsKey(durationUs) ?
                BeautyDataCache.portraitCache.size() == keyTimes.size() :
                BeautyDataCache.portraitCache.size() == keyTimes.size() || BeautyDataCache.portraitCache.size() == keyTimes.size() + 1;
        // On completion the codec is retained and output stays pending, so the decode loop parks
        // at its next pending check.
        if (complete && finished && BeautyDataCache.portraitCache.size() > 0) {
            retainCodec = true;
            outputPending = true;
            // Copies the last frame's Portrait to durationUs so a lookup at the full duration
            // finds a result.
            if (!BeautyDataCache.portraitCache.containsKey(durationUs) && BeautyDataCache.portraitCache.containsKey(lastPtsUs)) {
                BeautyDataCache.portraitCache.put(durationUs, BeautyDataCache.portraitCache.get(lastPtsUs));
            }
            if (active) {
                listener.onFinish();
            }
        }

        // Once retainCodec is set this runs on every end of stream, not only the completing one.
        if (listener != null && retainCodec) {
            listener.onFrame(lastTimeUs);
            listener.onError();
        }
    }

    public final boolean advanceOrFinish() {
        // errorCode is the index of currentBean, so this fires on the last range, after a range
        // frame was segmented, with no seek pending and in range mode. The finish is posted to the
        // main thread as mode 1, and true makes processInRange return without notifying, leaving
        // the decode loop waiting.
        if (notifyRunning && errorCode == detectBeans.size() - 1 && !looping && active) {
            ThreadUtils.runOnMainDelayed(new PortraitDecoderTask(this, 1), 0L);
            return true;
        }
        return false;
    }

    /**
     * active is set by PortraitDecoderTask mode 2, posted 10 ms later, which also seeks to the first
     * bean; without a handler range processing does not start.
     */
    public void setSegments(List<DetectBean> beans) {
        try {
            // An empty list or a retained codec ends at once with 100% progress and a finish call.
            if (beans.size() > 0 && !retainCodec) {
                beans = mergeIntervals(beans);
                errorCode = 0;
                detectBeans = beans;
                currentBean = beans.get(0);
                elapsedUs = totalDuration(beans);
                // Snapshot of the cache size; processInRange adds frameTotal to the entries added
                // since this point to get decodedFrames.
                trimCount = BeautyDataCache.portraitCache.size();
                frameTotal = countMatchingFrames(beans, 3);
                if (handler != null) {
                    handler.postDelayed(new PortraitDecoderTask(this, 2), 10L);
                }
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

    public final void segmentCurrentFrame() {
        // A time already in the cache is not segmented again.
        if (BeautyDataCache.portraitCache.containsKey(lastTimeUs)) {
            return;
        }

        byte[] pixels = extractRgb(renderParams.captureView());
        if (!BitmapUtils.isUsable(maskBitmap)) {
            maskBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        }

        // Fills maskBitmap and segmentRect from the captured pixels at scaledWidth by
        // scaledHeight.
        SegmentationModels.applySegmentMaskToBuffer(pixels, scaledWidth, scaledHeight, maskBitmap, segmentRect, false);

        Bitmap bitmap = maskBitmap;
        int width = bitmap.getWidth();
        int height = maskBitmap.getHeight();
        float[] contours = this.contours;
        // Models are loaded here again after PortraitDecoderTask mode 0 clears loaded.
        if (!SegmentationModels.loaded) {
            SegmentationModels.loadModels();
        }
        ReminiJniUtil.nativeGetContours2(bitmap, width, height, PixelFormat.PIXEL_RGBA.getId(), contours);

        long time = lastTimeUs;
        String outputPath;
        // Example: videoPath "/v/clip.mp4" with separator "/" gives segmentCachePath +
        // "clip/1500000.jpg" for a frame at 1.5 s; replace removes every ".mp4" and is
        // case-sensitive.
        if (DetectCachePaths.useCache) {
            // One folder per video, named after the video file without ".mp4"
            StringBuilder builder = new StringBuilder();
            String videoPath = DetectCachePaths.videoPath;
            String separator = File.separator;
            String folder;
            if (videoPath.contains(separator)) {
                int lastIndexOf = DetectCachePaths.videoPath.lastIndexOf(separator);
                folder = DetectCachePaths.segmentCachePath + DetectCachePaths.videoPath.substring(lastIndexOf + 1).replace(".mp4", "") + separator;
            } else {
                folder = DetectCachePaths.segmentCachePath + DetectCachePaths.videoPath.replace(".mp4", "") + separator;
            }
            outputPath = builder.append(folder).append(time).append(".jpg").toString();
        } else {
            outputPath = DetectCachePaths.normalSegmentDir + time + ".jpg";
        }

        // Only a saved mask is cached; if saving fails the time stays uncached and can be sampled
        // again.
        if (BitmapUtils.saveBitmap(maskBitmap, outputPath)) {
            Portrait portrait = new Portrait();
            portrait.segmentPath = outputPath;
            // Clones are needed because segmentRect and contours are overwritten for the next
            // frame.
            portrait.segmentRect = segmentRect.clone();
            portrait.contours = contours.clone();
            BeautyDataCache.portraitCache.put(lastTimeUs, portrait);
        }
    }

    public final void processInRange() {
        // Frames before the current range are passed over by resuming decode.
        if (lastTimeUs < currentBean.getStartTimeUs()) {
            lock.notify();
        } else {
            // Reaching the first range's start again while on the last range ends the pass through
            // advanceOrFinish.
            if (lastTimeUs <= detectBeans.get(0).getStartTimeUs() && advanceOrFinish()) {
                return;
            }

            // Past the current range, or back on the already cached last frame, move to the next
            // range; the guard keeps the index within the list.
            if (lastTimeUs < currentBean.getStartTimeUs() || lastTimeUs > currentBean.getEndTimeUs() || lastTimeUs == lastPtsUs && hasCached(lastPtsUs)) {
                if (advanceOrFinish()) {
                    return;
                }

                if (errorCode < detectBeans.size() - 1) {
                    currentBean = detectBeans.get(++errorCode);
                }
                lock.notify();
            } else {
                notifyRunning = true;
                segmentCurrentFrame();
                // Progress counts cache entries added since setSegments on top of frameTotal.
                decodedFrames = BeautyDataCache.portraitCache.size() - trimCount + frameTotal;
                listener.onProgress(getProgress());
                lock.notify();
            }
        }
    }

    public final boolean hasCached(long time) {
        return BeautyDataCache.portraitCache.containsKey(time);
    }

    public void setRange(long start, long end) {
        // The decode loop applies start as a seek; end becomes pendingSeekUs, the time frames must
        // reach before the sampling branch of onFrameAvailable segments them.
        startTimeUs = start;
        pendingSeekUs = end;
        looping = true;
        if (!outputPending && !retainCodec && !released) {
            scheduleRelease();
        }
    }
}
