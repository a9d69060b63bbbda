package app.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.prilaren.jni.facelib.FaceLibHelper;

import landmark.ClickGuard;
import detect.DetectUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Decodes the video and runs face detection on one frame in five during the first pass. Skipped
 * frames are queued and later filled from the neighbouring results.
 */
public class FaceFrameProcessor extends VideoFrameDecoder implements SurfaceTexture.OnFrameAvailableListener {

    public int skipCount = 0;
    public List<Long> pendingTimes = new ArrayList<>();
    public TreeSet<Long> detectedTimes = new TreeSet<>();

    public FaceFrameProcessor(String inputFile) {
        super(inputFile);
    }

    @Override
    public void applyRotation() {
        // No margins are applied; the full frame is used.
        setRenderScale(0, 0);
    }

    @Override
    public void release() {
        super.release();
        if (detectedTimes != null) {
            detectedTimes.clear();
            detectedTimes = null;
        }
        previousPoints = null;
    }

    @Override
    public void initialize() {
        if (renderParams != null) {
            renderParams.frameListener = this;
        }
    }

    public float[] previousPoints;

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        try {
            synchronized (lock) {
                surface.updateTexImage();
                surface.getTransformMatrix(renderParams.transformMatrix);
                // lastPtsUs > 0 means a tail pass is running after EOS, starting up to 1 s before
                // the last frame.
                if (lastPtsUs > 0) {
                    // Frames at or before the last detected time are already covered, so the queue
                    // is dropped.
                    if (detectedTimes.size() > 0 && lastTimeUs <= detectedTimes.last()) {
                        pendingTimes.clear();
                        lock.notify();
                        return;
                    }
                    // In the tail pass only the last frame is detected. Earlier frames are queued
                    // so they can be filled from it.
                    if (lastTimeUs != lastPtsUs) {
                        pendingTimes.add(lastTimeUs);
                        lock.notify();
                        return;
                    }
                    processFrame();
                    lock.notify();
                } else {
                    // After a detection, the next 4 frames are queued, so frames 0, 5, 10 and so
                    // on are detected.
                    if (skipCount == 0) {
                        processFrame();
                        skipCount = 4; // 每隔4帧处理一次
                        pendingTimes.clear();
                        lock.notify();
                    } else {
                        pendingTimes.add(lastTimeUs);
                        skipCount--;
                        lock.notify();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startDecoding() {
        synchronized (ClickGuard.class) {
            // Runs while holding the ClickGuard class monitor, so it does not overlap other blocks
            // synchronised on that class.
            FaceLibHelper.nativeResetV3(1);
        }
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            decoder.start();
            Thread.sleep(10 * 20);
            synchronized (lock) {
                boolean isEos = false;
                while (true) {
                    if (released) {
                        return;
                    }
                    if (outputPending) {
                        lock.wait();
                    }
                    if (!decoding) {
                        continue;
                    }
                    if (!isEos) {
                        int inIndex = decoder.dequeueInputBuffer(10000L);
                        if (inIndex > -1) {
                            ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                            int size = extractor.readSampleData(buffer, 0);
                            if (size >= 0) {
                                long pts = extractor.getSampleTime();
                                decoder.queueInputBuffer(inIndex, 0, size, pts, 0);
                                extractor.advance();
                            } else {
                                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                isEos = true;
                            }
                        }
                    }
                    int index = decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER || index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        continue;
                    }
                    if (index >= 0) {
                        if (bufferInfo.size != 0) {
                            lastTimeUs = bufferInfo.presentationTimeUs;
                            decoder.releaseOutputBuffer(index, true);
                            lock.wait();
                        } else {
                            // 编解码EOS
                            if (lastPtsUs <= 0 && !detectedTimes.contains(lastTimeUs)) {
                                lastPtsUs = lastTimeUs;
                                pendingTimes.clear();
                                decoding = true;
                                extractor.seekTo(Math.max(lastPtsUs - 1000000L, 0), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                Thread.sleep(10 * 20);
                                decoder.flush();
                                isEos = false;
                            } else {
                                // On the second EOS, or when the last frame is already detected,
                                // output stops, the decoder is released and the loop exits.
                                outputPending = true;
                                super.release();
                                if (detectedTimes != null) {
                                    detectedTimes.clear();
                                    detectedTimes = null;
                                }
                                previousPoints = null;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void processFrame() {
        // detectedTimes is null after release, so late frames are ignored.
        if (detectedTimes == null) {
            return;
        }
        int width = scaledWidth;
        int height = scaledHeight;
        byte[] pixelData = extractRgb(renderParams.captureView());
        ClickGuard.init();
        float[] points = ClickGuard.detect(pixelData, width, height);
        // The time is recorded even when no face is found, so the frame is not retried.
        detectedTimes.add(lastTimeUs);
        if (points != null) {
            // Arrays of length 10 or less skip normalisation and sorting.
            if (points.length > 10) {
                points = DetectUtils.normalizeLandmarks(points, width, height);
                points = DetectUtils.sortFaces(points);
            }
            DetectUtils.putCache(lastTimeUs, points, true);
            // Queued frames are filled between the previous result and this smoothed one.
            // previousPoints then keeps a copy for the next fill.
            if (pendingTimes.size() != 0) {
                points = DetectUtils.filterStableLandmarks(previousPoints, points, width, height);
                DetectUtils.fillMissingFrames(pendingTimes, previousPoints, points, null, true);
            }
            previousPoints = points.clone();
        }
    }

}
