/*
 * Runs body-pose detection over a decoded video and stores one keypoint array per frame timestamp
 * in the shared BeautyDataCache.poseCache. startDecoding feeds MediaExtractor samples into a
 * MediaCodec that renders to a SurfaceTexture, then waits on lock. onFrameAvailable synchronizes
 * on the same lock: it takes in the frame, decides through handleTimeRange and the frame budget
 * whether to run detection, and notifies lock so the loop decodes the next frame. Detection uses
 * either PoseDetector on a 337x337 capture (mode 0) or a TensorFlow Lite MoveNet interpreter on a
 * 192x192 capture. Frames skipped between two detections are queued in pendingTimes and filled by
 * DetectUtils.interpolateCache. setDetectBeans picks the time ranges to cover, seekRange rewinds
 * the loop, and commitDetection reports completion once the cache matches the recorded frames.
 */
package app.decoder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.prettyo.bean.DetectBean;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.beauty.BeautyDataCache;
import app.callback3.CleanupTask;
import app.pose.PoseDetector;
import app.videoexport.ModuleTaskRunnable;
import detect.DetectUtils;
import media.encoder.EnumOrdinals;
import pose.movenet.MoveNetDetector;
import pose.movenet.MoveNetHolder;

/**
 * Both detectors write keypoint arrays in one layout: index 0 holds a count, and each counted
 * entry adds 17 x,y pairs after it. Coordinates are normalized to the frame with the capture
 * margins removed, and detectPose writes a count of 0 or 1.
 */
public class BodyFrameProcessor extends VideoFrameDecoder implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Incremented on every detectBody or detectPose call, cache hits included. updateFrameBudget
     * compares it with thresholds derived from totalFrames to shorten the gap between detections.
     */
    public int frameCount;
    /**
     * Timestamps whose pose is known in the current run. commitDetection compares its size with
     * poseCache to decide that every cached frame has been reached.
     */
    public Set<Long> detectedFrames = new HashSet<>();
    /**
     * Frames still to pass before the next detection. It is decremented per frame once firstPass
     * is false and reset by updateFrameBudget.
     */
    public int framesLeft = 40;
    public int cycle = 1;

    /**
     * True until the first detection of a run. While it is true, frames that already have cached
     * poses are only recorded, and the first uncached frame triggers detection.
     */
    public boolean firstPass = true;
    /**
     * Timestamps decoded since the last detection; interpolateCache fills their poses between
     * poseData and the next detected pose.
     */
    public List<Long> pendingTimes = new ArrayList<>();
    // 0: 使用PoseDetector检测，其他: 使用MoveNet检测
    public int mode = 0;

    public BodyFrameProcessor(String path) {
        super(path);
    }

    @Override
    public void applyRotation() {
        // Example for 1920x1080: aspect is 1920/337, so shiftY = 840 / 1920 / 2 = 0.21875, the
        // long side minus the short side, over the long side, halved. A 1080x1920 video gives the
        // same shiftX, and a square one leaves both at 0 through the else branch.
        float aspect = videoWidth > videoHeight
                ? (float) videoWidth / 337.0F
                : videoHeight / 337.0F;

        float shiftX = 0;
        float shiftY = 0;

        if (videoWidth > videoHeight) {
            shiftY = (videoWidth - videoHeight) / aspect / 337.0F / 2;
        } else {
            shiftX = (videoHeight - videoWidth) / aspect / 337.0F / 2;
        }

        setRenderScale(shiftX, shiftY);
    }

    @Override
    public void release() {
        // The close task is posted before super.release runs. poseData is dropped afterwards, so a
        // later run starts interpolation with no previous pose.
        if (handler != null) {
            handler.post(CleanupTask.closeTask);
        }
        super.release();
        clearPoseData();
    }

    @Override
    public void initialize() {
        // Stores this instance as renderParams.frameListener; when renderParams is null nothing is
        // registered.
        if (renderParams != null) {
            renderParams.frameListener = this;
        }
    }

    /**
     * Set by commitDetection once every cached frame is accounted for. While it is set, rewinds no
     * longer clear detectedFrames.
     */
    public boolean committed;

    /**
     * Copy of the most recent pose, used as the start point when interpolating the frames in
     * pendingTimes; it is null when a run starts.
     */
    public float[] poseData;

    /**
     * True while handleTimeRange replays the current bean's range to check that each of its frames
     * has a cached pose.
     */
    public boolean inRange;

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        try {
            // Runs under lock, which the decode loop holds except while it waits, so this body and
            // the loop never run at once. Every lock.notify below needs the monitor held.
            synchronized (lock) {
                if (hostActivity != null) {
                    if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                        return;
                    }
                }
                // Models are loaded per frame on this callback's thread. MoveNet is reloaded when
                // it is missing or when the current thread differs from the one recorded in
                // MoveNetHolder.
                if (mode == 0) {
                    PoseDetector.loadModel(BaseApplication.appContext);
                } else {
                    int model = 3;
                    Context context = BaseApplication.appContext;
                    if (MoveNetHolder.detector == null || Thread.currentThread().getId() != MoveNetHolder.threadId) {
                        MoveNetHolder.reload(context, model);
                    }
                }

                // updateTexImage latches the frame just rendered by releaseOutputBuffer, and its
                // transform matrix is copied into renderParams.
                surface.updateTexImage();
                surface.getTransformMatrix(renderParams.transformMatrix);

                // A true result means handleTimeRange already notified lock or finished the run,
                // so the frame is dropped without detection.
                boolean shouldBreak = handleTimeRange();
                if (shouldBreak) return;

                // On the first pass, an uncached frame resets the budget and a cached one is only
                // recorded.
                if (firstPass && !hasDetection(lastTimeUs)) {
                    updateFrameBudget(false);
                }
                if (firstPass && hasDetection(lastTimeUs)) {
                    recordFrame(detectedFrames, lastTimeUs);
                }
                // Because && binds tighter than ||, detection runs for a frame at or past
                // pendingSeekUs when the budget is spent, the stream has ended, or the frame is
                // uncached on the first pass. It also runs on the last frame, whose time
                // startDecoding stores in lastPtsUs at end of stream.
                if (lastTimeUs >= pendingSeekUs && (framesLeft == 0 || eosReached || (firstPass && !hasDetection(lastTimeUs))) || lastPtsUs == lastTimeUs) {

                    // The last frame leaves firstPass as it is. Any other detected frame ends the
                    // first pass, so later frames count down framesLeft.
                    if (lastPtsUs != lastTimeUs) {
                        firstPass = false;
                    }
                    // seekResult is 1 only for the seek target frame when it has no cached pose,
                    // and that also clears pendingTimes below.
                    int seekResult = lastTimeUs == seekTargetUs && !hasDetection(lastTimeUs) ? 1 : 0;

                    // 骨骼节点检测
                    if (mode == 0) {
                        detectBody();
                    } else {
                        detectPose();
                    }

                    // 视频解码进度
                    decodedFrames = BeautyDataCache.poseCache.size() - trimCount + frameTotal;
                    if (listener != null) {
                        listener.onProgress(getProgress());
                        listener.onFrame(lastTimeUs);
                    }
                    // The cloned pose becomes the start point for the next interpolation. Because
                    // it is a copy, later changes to poseData do not touch the cache entry.
                    if (BeautyDataCache.poseCache.containsKey(lastTimeUs)) {
                        poseData = BeautyDataCache.poseCache.get(lastTimeUs).clone();
                    }
                    if (BeautyDataCache.rawCache.containsKey(lastTimeUs)) {
                        BeautyDataCache.rawCache.get(lastTimeUs).clone();
                    }
                    // When the budget ran out or the seek target had no pose, the queued times are
                    // discarded after detection has already used them.
                    if (framesLeft == 0 || seekResult == 1) {
                        pendingTimes.clear();
                    }

                    // The budget is reset here; newCycle is false only for the seek target frame.
                    updateFrameBudget(lastTimeUs != seekTargetUs);
                }

                // After the first pass, each frame, the detected one included, is queued and
                // reduces the budget by one.
                if (!firstPass) {
                    pendingTimes.add(lastTimeUs);
                    framesLeft--;
                }
                decoding = true;
                // With no output pending, the run is handed over through notifyFinish when the
                // codec is retained and active. Otherwise the decode loop waiting in startDecoding
                // is woken to decode the next frame.
                if (!outputPending) {
                    if (retainCodec && active) {
                        outputPending = true;
                        notifyFinish();
                    } else if (!retainCodec) {
                        lock.notify();
                    }
                }
            }
        } catch (Exception e) {
            // A GPU delegate failure reloads the detector: PoseDetector with one thread, or
            // MoveNet with model 1 instead of 3. seekRange(0, 0) then rewinds decoding to the
            // start, and the loop is woken to redo the work.
            if (PoseDetector.isGpuDelegateError(e)) {
                if (mode == 0) {
                    Context context = BaseApplication.appContext;
                    PoseDetector.release();
                    PoseDetector.threadCount = 1;
                    PoseDetector.loadModel(context);
                } else {
                    Context context = BaseApplication.appContext;
                    int model = 1;
                    MoveNetHolder.reload(context, model);
                }
                seekRange(0, 0);
                synchronized (lock) {
                    lock.notify();
                }
                return;
            }
            // Other failures print the trace and call notifyStart without notifying the decode
            // loop.
            e.printStackTrace();
            notifyStart();
        }
    }

    @Override
    public void startDecoding() {
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // 启动解码器
            decoder.start();
            Thread.sleep(200L);

            // The lock is held for the whole loop and released only inside lock.wait, which is
            // where onFrameAvailable gets to run.
            synchronized (lock) {
                boolean isEos = false;
                // 解码循环
                while (!released) {
                    // outputPending means results were handed off, so the loop sleeps until
                    // notified.
                    if (outputPending) {
                        lock.wait();
                    }
                    // seekRange set looping, so the per-run state is reset here. The extractor
                    // seeks to the sync frame at or before startTimeUs, and the codec is flushed
                    // to drop buffers from before the seek. detectedFrames survives only when
                    // committed.
                    if (looping && shouldUseSoftwareDecode()) {
                        if (!committed) {
                            detectedFrames.clear();
                        }

                        cycle = 1;
                        framesLeft = 40;
                        finished = false;
                        firstPass = true;
                        decoding = true;
                        looping = false;
                        poseData = null;
                        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        decoder.flush();
                        Thread.sleep(200L);
                        isEos = false;
                    }
                    // While decoding is false, the loop spins without feeding the codec.
                    if (!decoding) {
                        continue;
                    }
                    if (!isEos) {
                        // Input is fed until readSampleData returns a negative size. Then an empty
                        // buffer flagged end-of-stream is queued, and isEos stops further input.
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
                    /**
                     * 正数：表示输出缓冲区的编号
                     * INFO_OUTPUT_FORMAT_CHANGED:
                     * 值为-2。当缓冲区数据格式发生变化时，返回此值，比如视频的宽高信息或者音频的采样率信息发生变化时。此时，可通过getOutputFormat得到新的数据格式。
                     * INFO_OUTPUT_BUFFERS_CHANGED:
                     * 值为-3。当输出缓冲区发生变化时，返回此值。
                     * INFO_TRY_AGAIN_LATER:
                     * 值为-1。当dequeueOutputBuffer的timeout=0时，没有可用的输出缓冲区返回，则返回此值。
                     */
                    int index = decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                    // These status codes carry no frame, so the loop goes straight to its next
                    // pass.
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER || index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        continue;
                    }
                    if (index >= 0) {
                        softwareFallback = true;

                        // A buffer with data is a frame; an empty one is treated as end of stream.
                        if (bufferInfo.size != 0) {
                            lastTimeUs = bufferInfo.presentationTimeUs;
                            // The first frame decoded sets seekTargetUs while it is negative, and
                            // finished becomes true once decoding comes back round to that
                            // timestamp.
                            if (seekTargetUs < 0) {
                                seekTargetUs = lastTimeUs;
                            }
                            // 释放缓冲区并渲染
                            decoder.releaseOutputBuffer(index, true);
                            // After rendering, the wait below gives up lock so onFrameAvailable
                            // can process the frame and notify.
                            if (lastTimeUs == seekTargetUs) {
                                finished = true;
                            }
                            // 等待当前帧处理完成
                            lock.wait();
                        } else {
                            // 编解码EOS
                            lastPtsUs = lastTimeUs;
                            // lastPtsUs now holds the last frame's time. If that frame has a
                            // cached pose, the queued frames are interpolated from poseData to it.
                            if (BeautyDataCache.poseCache.containsKey(lastPtsUs)) {
                                DetectUtils.interpolateCache(pendingTimes, poseData, BeautyDataCache.poseCache.get(lastPtsUs), 2);
                            }
                            pendingTimes.clear();
                            // After commitDetection, the run restarts from time 0 with a fresh
                            // budget and no seek limit. On the next pass, the last frame is
                            // recognised through lastPtsUs.
                            commitDetection();
                            pendingSeekUs = -1;
                            decoding = true;
                            firstPass = true;
                            poseData = null;
                            cycle = 1;
                            framesLeft = 40;
                            extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            decoder.flush();
                            isEos = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyStart();
            e.printStackTrace();
        }
    }

    /**
     * Counts match when poseCache has exactly as many entries as detectedFrames, or one more when
     * a durationUs entry exists, since that entry is written here and never recorded. Once
     * finished with a non-empty cache, the last frame's pose is copied under durationUs, so a
     * lookup at the duration finds a pose. The listener then gets onFrame and onError, and
     * onFinish only when active.
     */
    public final void commitDetection() {
        if (BeautyDataCache.poseCache.containsKey(durationUs) ? BeautyDataCache.poseCache.size() == detectedFrames.size() || BeautyDataCache.poseCache.size() == detectedFrames.size() + 1 : BeautyDataCache.poseCache.size() == detectedFrames.size()) {
            if (finished && BeautyDataCache.poseCache.size() > 0) {
                committed = true;
                outputPending = true;
                if (!BeautyDataCache.poseCache.containsKey(durationUs) && BeautyDataCache.poseCache.containsKey(lastPtsUs)) {
                    BeautyDataCache.poseCache.put(durationUs, BeautyDataCache.poseCache.get(lastPtsUs));
                }
            }
        }
        if (listener != null && committed) {
            listener.onFrame(lastTimeUs);
            listener.onError();
            if (active) {
                listener.onFinish();
            }
        }
    }

    public final void clearPoseData() {
        poseData = null;
    }

    /**
     * A cached frame is recorded, interpolated from its pose and then skipped. Otherwise a 337x337
     * capture is normalized, run through PoseDetector and cached.
     */
    public final void detectBody() {
        frameCount++;
        // 若BeautyDataCache存在当前帧数据，则复用数据
        if (BeautyDataCache.poseCache.containsKey(lastTimeUs)) {
            recordFrame(detectedFrames, lastTimeUs);
            DetectUtils.interpolateCache(pendingTimes, poseData, BeautyDataCache.poseCache.get(lastTimeUs), 2);
        }

        // 若BeautyDataCache已存在当前帧坐标位置信息，则跳过人体姿态提取
        if (BeautyDataCache.poseCache.containsKey(lastTimeUs)) {
            return;
        }

        // The capture holds four bytes per pixel: the first three are read as r, g and b, and the
        // fourth is skipped. Masking with 0xFF turns signed bytes into 0..255, and (v - 125) / 125
        // maps 0 to -1 and 255 to 1.04.
        ByteBuffer sampledPixels = renderParams.captureScaled(337, 337);
        float[] normalizedPixels = new float[337 * 337 * 3];

        int index = 0;
        sampledPixels.position(0);
        // The bound uses the backing array, so captureScaled must return an array-backed buffer.
        // The i < 337*337 check keeps writes inside normalizedPixels if that array is larger.
        for (int i = 0; i < sampledPixels.array().length / 4; i++) {
            if (i < 337 * 337) {
                short r = (short) sampledPixels.get(i * 4);
                // 取值范围为[0, 255]
                r = (short) (r & 0xFF);

                short g = (short) sampledPixels.get(i * 4 + 1);
                g = (short) (g & 0xFF);

                short b = (short) sampledPixels.get(i * 4 + 2);
                b = (short) (b & 0xFF);

                normalizedPixels[index++] = (r - 125.f) / 125.f;
                normalizedPixels[index++] = (g - 125.f) / 125.f;
                normalizedPixels[index++] = (b - 125.f) / 125.f;
            }
        }

        // The model input is a direct buffer in native order, with 4 bytes per float.
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(4 * 337 * 337 * 3)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        floatBuffer.position(0);
        floatBuffer.put(normalizedPixels);
        floatBuffer.rewind();

        // If the activity is closing, nothing is recorded or cached for this frame.
        if (hostActivity != null) {
            if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                Log.e("TAG", "doDetectBody: " + hostActivity);
                return;
            }
        }
        float[] pose = PoseDetector.estimatePose(floatBuffer, 337, 337);
        // Each coordinate is divided by 337 and the margin floatWidth or floatHeight is removed.
        // With floatHeight 0.21875, a y of 168.5 gives (0.5 - 0.21875) / 0.5625 = 0.5. Odd indices
        // hold x and even ones y.
        float[] filteredPose = new float[pose.length];
        filteredPose[0] = pose[0];
        for (int i = 1; i <= filteredPose[0] * 17; i++) {
            filteredPose[2 * i] = (float) ((pose[2 * i] / 337.0F - renderParams.floatHeight) / (1.0 - renderParams.floatHeight * 2));
            filteredPose[2 * i - 1] = (float) ((pose[2 * i - 1] / 337.0F - renderParams.floatWidth) / (1.0 - renderParams.floatWidth * 2));
        }
        // The frame is recorded and cached, then the queued frames are interpolated from the
        // previous pose in poseData to this one.
        recordFrame(detectedFrames, lastTimeUs);
        BeautyDataCache.poseCache.put(lastTimeUs, filteredPose);
        DetectUtils.interpolateCache(pendingTimes, poseData, filteredPose, 2);
    }

    /**
     * Follows the same flow as detectBody, but uses MoveNet on a 192x192 capture and passes pixel
     * values as raw 0..255 floats.
     */
    public final void detectPose() {
        frameCount++;
        // 若BeautyCache存在当前帧数据，则复用数据
        if (BeautyDataCache.poseCache.containsKey(lastTimeUs)) {
            recordFrame(detectedFrames, lastTimeUs);
            DetectUtils.interpolateCache(pendingTimes, poseData, BeautyDataCache.poseCache.get(lastTimeUs), 2);
        }
        // 若BeautyCache已存在当前帧坐标位置信息，则跳过人体姿态提取
        if (BeautyDataCache.poseCache.containsKey(lastTimeUs))
            return;
        ByteBuffer rawPixels = this.renderParams.captureScaled(192, 192);
        // This local array shadows the poseData field, and the field is what interpolateCache
        // receives at the end as the previous pose. Index 0 stays 0 unless a pose is accepted.
        float[] poseData = new float[35];
        MoveNetDetector detector = MoveNetHolder.detector;
        int index = 0;
        float[] input = new float[192 * 192 * 3];
        rawPixels.position(0);
        for (int i = 0; i < rawPixels.array().length / 4; i++) {
            if (i < 192 * 192) {
                short r = (short) rawPixels.get(i * 4);
                r = (short) (r & 0xFF);
                short g = (short) rawPixels.get(i * 4 + 1);
                g = (short) (g & 0xFF);
                short b = (short) rawPixels.get(i * 4 + 2);
                b = (short) (b & 0xFF);
                input[index++] = ((float) r - 0.0f) / 1.0f;
                input[index++] = ((float) g - 0.0f) / 1.0f;
                input[index++] = ((float) b - 0.0f) / 1.0f;
            }
        }
        FloatBuffer imgData = ByteBuffer.allocateDirect(192 * 192 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        imgData.position(0);
        imgData.put(input);
        imgData.rewind();
        Objects.requireNonNull(detector);
        // Inference.
        Object[] inputArray = {imgData};
        org.tensorflow.lite.Interpreter interpreter = detector.getInterpreter();
        // One float array is allocated per output tensor from its four-dimensional shape, but only
        // output 0 is read. result[0][0] gives one row per keypoint as y, x, score, and the
        // positions are multiplied by 192.
        HashMap<Integer, Object> outputMap = new HashMap<>();
        int outputIndex = 0;
        while (true) {
            if (outputIndex >= interpreter.getOutputTensorCount()) {
                break;
            }
            int[] shape = interpreter.getOutputTensor(outputIndex).shape();
            Object output = Array.newInstance(float.class, shape[0], shape[1], shape[2], shape[3]);
            outputMap.put(outputIndex, output);
            outputIndex++;
        }
        interpreter = detector.getInterpreter();
        interpreter.runForMultipleInputsOutputs(inputArray, outputMap);
        float[][][][] result = (float[][][][]) outputMap.get(0);
        float[][] imgEst = result[0][0];
        List<MoveNetDetector.PoseResult> poseList = new ArrayList<>();
        MoveNetDetector.PoseResult pose = new MoveNetDetector.PoseResult();
        List<MoveNetDetector.Person> people = new ArrayList<>(17);
        // Each entry's count field takes the ordinal EnumOrdinals gives for its row.
        int[] ids = EnumOrdinals.getMoveNetBodyPartOrdinals();
        for (int x = 0; x < ids.length; x++) {
            MoveNetDetector.Person curPerson = new MoveNetDetector.Person();
            curPerson.count = ids[x];
            curPerson.position.x = (int) (192 * imgEst[x][1]);
            curPerson.position.y = (int) (192 * imgEst[x][0]);
            curPerson.score = imgEst[x][2];
            people.add(curPerson);
        }
        pose.persons = people;
        // The pose is rejected only when the entries with counts 6 and 7 both lie outside 0..192.
        // Then poseData[0] stays 0, and a zero-count array is still cached for the frame.
        boolean distortedPositions = false;
        boolean handShoulderInvalid = false;
        for (MoveNetDetector.Person certainPerson : pose.persons) {
            if (certainPerson.count == 6) {
                if (certainPerson.position.x < 0 || certainPerson.position.x > 192 || certainPerson.position.y < 0 || certainPerson.position.y > 192) {
                    distortedPositions = true;
                }
            }
            if (certainPerson.count == 7) {
                if (certainPerson.position.x < 0 || certainPerson.position.x > 192 || certainPerson.position.y < 0 || certainPerson.position.y > 192) {
                    handShoulderInvalid = true;
                }
            }
            if (distortedPositions && handShoulderInvalid) {
                break;
            }
        }

        if (!(distortedPositions && handShoulderInvalid)) {
            poseList.add(pose);
        }

        // Entries 15 and 16 with a score under 0.05, and entries 11 and 12 when their mean score
        // is under 0.05, get y set to 192, the bottom of the capture.
        if (!poseList.isEmpty()) {
            MoveNetDetector.PoseResult poseResult = poseList.get(0);
            List<MoveNetDetector.Person> persons = poseResult.persons;
            MoveNetDetector.Person leftKnee = persons.get(15);
            MoveNetDetector.Person rightKnee = persons.get(16);

            MoveNetDetector.Person leftHip = persons.get(11);
            MoveNetDetector.Person rightHip = persons.get(12);
            if (leftKnee.score < 0.05f) {
                persons.get(15).position.y = 192;
            }
            if (rightKnee.score < 0.05f) {
                persons.get(16).position.y = 192;
            }
            if ((leftHip.score + rightHip.score) / 2.0f < 0.05f) {
                persons.get(11).position.y = 192;
                persons.get(12).position.y = 192;
            }
            // Positions are written as x,y pairs from index 1, so 17 entries fill indices 1 to 34
            // of the 35-slot array.
            int writeIndex = 1;
            for (MoveNetDetector.Person person2 : persons) {
                int yIndex = writeIndex + 1;
                poseData[writeIndex] = person2.position.x;
                writeIndex = yIndex + 1;
                poseData[yIndex] = person2.position.y;
            }
            poseData[0] = 1;
        }
        // Normalization works as in detectBody, but divides by 192.
        float[] filterData = new float[35];
        filterData[0] = poseData[0];
        for (int point = 1; point <= poseData[0] * 17; point++) {
            filterData[2 * point] = (float) ((poseData[2 * point] / 192 - this.renderParams.floatHeight) / (1.0 - this.renderParams.floatHeight * 2));
            filterData[2 * point - 1] = (float) ((poseData[2 * point - 1] / 192 - this.renderParams.floatWidth) / (1.0 - this.renderParams.floatWidth * 2));
        }
        recordFrame(detectedFrames, lastTimeUs);
        BeautyDataCache.poseCache.put(lastTimeUs, filterData);
        DetectUtils.interpolateCache(pendingTimes, this.poseData, filterData, 2);
    }

    /**
     * This runs only with a non-empty list while the codec is neither retained nor released;
     * otherwise, if a listener exists, 100 percent progress and completion are reported at once.
     * errorCode is reset to 0 and serves as the index of currentBean within detectBeans. trimCount
     * snapshots the cache size so progress counts only new entries. Exceptions are printed and
     * swallowed.
     */
    public void setDetectBeans(List<DetectBean> beans) {
        try {
            if (beans != null &&
                    beans.size() > 0
                    && !retainCodec && !released) {
                detectBeans = mergeIntervals(beans);
                errorCode = 0;
                inRange = false;
                currentBean = beans.get(0);
                elapsedUs = totalDuration(beans);
                trimCount = BeautyDataCache.poseCache.size();
                frameTotal = countMatchingFrames(beans, 2);
                scheduleRelease();
                handler.post(new ModuleTaskRunnable(this));
            } else {
                if (listener != null) {
                    outputPending = true;
                    listener.onProgress(100);
                    listener.onFinish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the ranges in detectBeans in order and returns true when the frame is consumed. It
     * calls lock.notify, so callers must hold lock. Frames before a range's start are skipped.
     * Reaching the range end, or a last frame already cached, sets inRange and replays the range
     * from its start.
     */
    public final boolean handleTimeRange() {
        if (!active || currentBean == null) {
            return false;
        }

        if (lastTimeUs < currentBean.getStartTimeUs()) {
            lock.notify();
            return true;
        }
        if ((lastTimeUs > currentBean.getEndTimeUs() || (lastTimeUs == lastPtsUs && hasDetection(lastPtsUs)))
                && !inRange) {
            inRange = true;
            seekRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
            lock.notify();
            return true;
        }
        // During the replay, a frame without a cached pose clears inRange and restarts the range
        // for detection; cached frames before the end are skipped.
        if (inRange && lastTimeUs <= currentBean.getEndTimeUs()) {
            if (!hasDetection(lastTimeUs)) {
                inRange = false;
                seekRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
                lock.notify();
                return true;
            }
            if (lastTimeUs != currentBean.getEndTimeUs() && lastTimeUs != lastPtsUs) {
                lock.notify();
                return true;
            }
        }

        // At the end of a verified range, the last bean finishes the run through notifyFinish; any
        // other advances errorCode and seeks to the next bean. With two beans, errorCode goes 0 to
        // 1 after bean 0, then equals size - 1 and finishes.
        if (inRange && (lastTimeUs >= currentBean.getEndTimeUs() || lastTimeUs == lastPtsUs)
                && !looping) {
            if (errorCode == detectBeans.size() - 1) {
                outputPending = true;
                notifyFinish();
                return true;
            }
            currentBean = detectBeans.get(++errorCode);
            inRange = false;
            seekRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
            lock.notify();
            return true;
        }
        return false;
    }

    public final boolean hasDetection(long timeUs) {
        return BeautyDataCache.poseCache.containsKey(timeUs);
    }

    /**
     * startTimeUs is where the decode loop seeks, and pendingSeekUs holds back detection until a
     * frame reaches that time. Setting looping makes startDecoding apply the seek on its next
     * iteration.
     */
    public void seekRange(long startTimeUs, long seekTargetUs) {
        this.startTimeUs = startTimeUs;
        this.pendingSeekUs = seekTargetUs;
        this.looping = true;
        if (!outputPending && !retainCodec && !released) {
            scheduleRelease();
        }
    }

    /**
     * After the first pass, before the stream has ended and while not committed, detectedFrames is
     * emptied. Whichever way newCycle goes, cycle ends at 1 and framesLeft at 40.
     */
    public final void updateFrameBudget(boolean newCycle) {
        if (!firstPass && !eosReached && !committed) {
            detectedFrames.clear();
        }
        if (newCycle) {
            if (cycle == 1) {
                cycle = 1;
                framesLeft = 40;
            } else {
                cycle = 1;
                framesLeft = 40;
            }
        } else {
            framesLeft = 40;
        }

        // The budget then shrinks as frameCount grows. With totalFrames 3000, stageOne is 100,
        // stageTwo 193 and stageThree 270, so frameCount 150 gives 15, 200 gives 10 and 300 gives
        // 5. Below 10 total frames every threshold is 0, and the budget is 5 at once.
        int stageOne = totalFrames / 30;
        int remaining = totalFrames - stageOne;
        int stageTwo = remaining / 15;
        int stageThree = (remaining - stageTwo) / 10;
        if (frameCount >= stageThree) {
            framesLeft = 5;
        } else if (frameCount >= stageTwo) {
            framesLeft = 10;
        } else if (frameCount >= stageOne) {
            framesLeft = 15;
        }
    }

    /**
     * Nothing is added while the set is empty unless timeUs is seekTargetUs, so recording starts
     * at the seek target frame and then takes every later frame.
     */
    public final void recordFrame(Set<Long> timestamps, long timeUs) {
        if (timestamps.size() > 0 || timeUs == seekTargetUs) {
            timestamps.add(timeUs);
        }
    }

}
