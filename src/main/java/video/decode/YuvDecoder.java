/*
 * Pulls samples from a MediaExtractor into a MediaCodec and drains decoded frames, stopping at a
 * target presentation time. The caller must set codec, extractor, bufferInfo, keyFrameTimes,
 * durationUs and frameInterval before decoding. A seek is done with seekTo, which moves the
 * extractor to the preceding key frame and flushes the codec, and then one of the decode methods
 * is called repeatedly. Each call returns 3 once the target frame is reached, 2 at end of stream,
 * or 4 to be called again. Each decoded frame moves presentationTime and, through
 * updateSyncWindow, the surrounding key-frame window, and release tears everything down.
 */
package video.decode;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;
import android.view.Surface;

import app.callback3.LogAppender;
import app.video.surface.ManagedSurfaceTexture;
import app.video3.FrameAvailableListener;
import app.egl.RenderThread;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class YuvDecoder {

    /**
     * These three are released together in release(), and only when renderer is non-null.
     */
    public ManagedSurfaceTexture renderer;
    public Surface surface;
    public RenderThread renderThread;

    public MediaExtractor extractor;
    public MediaCodec codec;
    public String label;

    /**
     * Timestamp in microseconds of the last dequeued output frame, set to durationUs at end of
     * stream; it is volatile so other threads read the latest value.
     */
    public volatile long  presentationTime = Long.MIN_VALUE;

    /**
     * Set when an output buffer carries the end-of-stream flag, and cleared by seekTo or by any
     * later normal frame.
     */
    public boolean endOfStream;
    /**
     * Once the end-of-stream input buffer is queued, no more input is requested until seekTo
     * flushes the codec and clears this.
     */
    private boolean inputEnded;
    public int status;
    public final SurfaceTexture.OnFrameAvailableListener frameListener =
            new FrameAvailableListener(this);
   public volatile boolean released;


    public int trackIndex;
    public long durationUs;
    /** Source video size from the track format; the codec may decode at a smaller size. */
    public int width;
    public int height;
    /**
     * Reused by every dequeueOutputBuffer call, so it holds only the most recent frame's info.
     */
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Must be sorted ascending, because updateSyncWindow binary-searches it.
     */
    public final List<Long> keyFrameTimes = new ArrayList<>();
    /**
     * lastSyncTime and nextSyncTime bound the key-frame interval [last, next) that holds
     * presentationTime, and nextSyncTime is -1 when no later key frame exists.
     */
    public long lastSyncTime;
    public long nextSyncTime;
    /**
     * Tolerance in microseconds for treating a frame as close enough to the target.
     */
    public long frameInterval;
    /**
     * Lets seekTo skip flushing a codec that has not produced output yet.
     */
    public volatile boolean hasOutput=false;

    public DecoderListener listener;

    // Decode states: 2 = end of stream, 3 = target frame reached, 4 = target frame not reached
    public int decodeUntil(long targetTimeUs, boolean release) throws RuntimeException {
        // Each outer pass queues at most one input sample and then polls output; the pass ends at
        // the first decoded frame or after 100 output timeouts of 1 ms each.
        boolean firstTry = true;
        int tryTimes = 0;
        int decodeState = 4;
        long startTime=System.currentTimeMillis();
        while (firstTry && tryTimes < 100) {
            // An index of -1 means no input buffer is used on this pass.
            int inputIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);
            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();
                int size = extractor.readSampleData(inputBuffer, 0);
                // A negative size means the track is exhausted, so an empty buffer flagged
                // end-of-stream is queued instead.
                if (size < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;
                } else {
                    long readTimeUs = extractor.getSampleTime();
                    // The sample time is queued as the presentation time, so output frames carry
                    // file timestamps.
                    codec.queueInputBuffer(inputIndex, 0, size, readTimeUs, 0);
                    extractor.advance();
                }
            }

            // Only a timeout leaves this loop without a frame; a format-change notice polls again
            // without counting as a try.
            for(;;) {
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1_000);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ++tryTimes;
                    break;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                } else if (outputIndex >= 0) {
                    hasOutput=true;
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        endOfStream = true;
                        presentationTime=durationUs;
                    } else {
                        endOfStream = false;
                        presentationTime=bufferInfo.presentationTimeUs;
                        updateSyncWindow();
                    }
                    // For example, with target 1,000,000, frameInterval 33,333 and a frame at
                    // 980,000, the gap of 20,000 is under the tolerance, so the state is 3 and the
                    // frame is rendered; a frame at 900,000 gives 4 and follows the caller's
                    // release flag.
                    if (endOfStream) {
                        decodeState = 2;
                    } else if (presentationTime > targetTimeUs
                            || Math.abs(presentationTime - targetTimeUs) < frameInterval
                            || targetTimeUs >= durationUs
                    ) {
                        decodeState = 3;
                        release = true;
                    } else {
                        decodeState = 4;
                    }

                    // A true flag renders the buffer to the codec's output surface, and false
                    // drops it.
                    codec.releaseOutputBuffer(outputIndex, release);
                    firstTry = false;
                    break;
                }
            }
        }

        // Logs how many output timeouts occurred and the elapsed milliseconds.
        Log.e("YUVDecoder",
                new StringBuilder(200)
                        .append("tryTimes: ").append(tryTimes).append("  ")
                        .append(System.currentTimeMillis() - startTime)
                        .toString()
        );
        return decodeState;
    }
   /**
    * Uses the same pumping as decodeUntil but a different match rule. With release false, only a
    * frame strictly after the target matches; with release true, only an exact timestamp does.
    * Either way, a target at or past durationUs matches. For example, a frame at exactly 1,000,000
    * for target 1,000,000 gives 3 when release is true and 4 when it is false.
    */
   public int decodePost(long targetTimeUs, boolean release) throws RuntimeException {
        boolean firstTry = true;
        int tryTimes = 0;
        int decodeState = 4;
        while (firstTry && tryTimes < 100) {
            int inputIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);
            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();
                int size = extractor.readSampleData(inputBuffer, 0);
                if (size < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;
                } else {
                    long readTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, size, readTimeUs, 0);
                    extractor.advance();
                }
                Log.e("YUVDecoder",
                        new StringBuilder(200)
                                .append("bbbb:decodePost: ").append(targetTimeUs).append("  ")


                                .append(release).append("  ").append(durationUs)
                                .append("  ").append(size).append("  ").append(extractor.getSampleTime())
                                .toString()
                );

            }
            Log.e("YUVDecoder","index:decodePost: inputIndex: "+inputIndex);
            for(;;) {
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1_000);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ++tryTimes;
                    break;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                } else if (outputIndex >= 0) {
                    hasOutput=true;
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        endOfStream = true;
                        presentationTime=durationUs;
                    } else {
                        endOfStream = false;
                        presentationTime=bufferInfo.presentationTimeUs;
                        updateSyncWindow();
                    }
                    // Only the matched frame is rendered, and earlier frames are dropped, whatever
                    // the release argument is.
                    boolean releaseFile=false;
                     if (endOfStream) {
                        decodeState = 2;
                    } else if (
                            (!release&&(presentationTime>targetTimeUs||targetTimeUs>=durationUs)) ||
                                    (release&&(presentationTime==targetTimeUs||targetTimeUs>=durationUs))
                    ) {
                        decodeState = 3;
                        releaseFile = true;
                    } else {
                        decodeState = 4;
                    }
                    Log.e("YUVDecoder",
                            new StringBuilder(200)
                                    .append("index:decodePost: decodeState: ").append(outputIndex).append("  ").append(targetTimeUs).append("   ").append(presentationTime).append("  ").append(decodeState)
                                    .toString()
                    );

                    codec.releaseOutputBuffer(outputIndex, releaseFile);
                    firstTry = false;
                    break;
                }
            }
        }
        return decodeState;
    }
   /**
    * With release false, a frame matches if it lies at or before the target by less than
    * frameInterval; for example, target 1,000,000 with interval 33,333 accepts 980,000 but rejects
    * 1,010,000. With release true, as in decodePost, only an exact timestamp matches, and a target
    * at or past durationUs matches in both cases.
    */
   public int decodePre(long targetTimeUs, boolean release) throws RuntimeException {
        boolean firstTry = true;
        int tryTimes = 0;
        int decodeState = 4;
       while (firstTry && tryTimes < 100) {
            int inputIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);
            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();
                int size = extractor.readSampleData(inputBuffer, 0);
                if (size < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;
                } else {
                    long readTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, size, readTimeUs, 0);
                    extractor.advance();
                }
            }
           Log.e("YUVDecoder","index: decodePre: inputIndex: "+inputIndex);
            for(;;) {
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1_000);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ++tryTimes;
                    break;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                } else if (outputIndex >= 0) {
                    hasOutput=true;
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        endOfStream = true;
                        presentationTime=durationUs;
                    } else {
                        endOfStream = false;
                        presentationTime=bufferInfo.presentationTimeUs;
                        updateSyncWindow();
                    }

                    boolean releaseFile=false;
                     if (endOfStream) {
                        decodeState = 2;
                    } else if (
                            (!release&&(presentationTime<=targetTimeUs&&(targetTimeUs-presentationTime)<frameInterval||targetTimeUs>=durationUs)) ||
                                    (release&&(presentationTime==targetTimeUs||targetTimeUs>=durationUs))
                    ) {
                        decodeState = 3;
                        releaseFile = true;
                    } else {
                        decodeState = 4;
                    }
                    LogAppender.appendLog(new StringBuilder(200)
                                    .append("index: decodePre: decodeState: ").append(outputIndex).append("  ").append(targetTimeUs).append("   "),presentationTime
                            ,"YUVDecoder");


                    codec.releaseOutputBuffer(outputIndex, releaseFile);
                    firstTry = false;
                    break;
                }
            }
        }

        return decodeState;
    }

    public void release() {

        // Clearing hasOutput means a later seekTo will not flush a codec that has produced
        // nothing.
        released = false;
        hasOutput = false;

        if (renderer != null) {
            renderer.release();
            renderer = null;

            surface.release();
            surface = null;

            // Removing queued messages first means quitSafely ends the looper without running work
            // that was still pending.
            if (renderThread.handler != null) {
                renderThread.handler.removeCallbacksAndMessages(null);
            }
            renderThread.quitSafely();
            renderThread = null;
        }





        // The extractor reference is cleared even if its release throws.
        if (extractor != null) {
            try {
                extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            extractor = null;
        }

        // stop and release each have their own try block, so a failed stop still attempts release;
        // codec is nulled only when release succeeds.
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                Log.e("YUVDecoder", "release 1: ", e);
            }
            try {
                codec.release();
                codec = null;
            } catch (Exception e) {
                Log.e("YUVDecoder", "release 2: ", e);
            }
            System.gc();

        }
        listener = null;
    }

    public void seekTo(long timeFile){
        if(extractor!=null){
            // SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before timeFile, so decoding must
            // run forward from there to reach the target.
            extractor.seekTo(timeFile, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            LogAppender.appendLog(new StringBuilder(200)
                    .append("ppppp:extractor seekFile: ").append(timeFile).append("  ").append(extractor.getSampleTime()).append("  "),nextSyncTime,"YUVDecoder");

        }
        if (codec != null && hasOutput) {
            try {
                // Flushing discards queued input and output, so input can restart and inputEnded
                // is reset.
                codec.flush();
                inputEnded = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        endOfStream = false;
    }


    /**
     * Recomputes the key-frame window only when presentationTime has left it; fewer than two key
     * frames leave the window unchanged.
     */
    public final void updateSyncWindow() {
        if (keyFrameTimes.size() <= 1) return;

        if (presentationTime >= lastSyncTime && presentationTime < nextSyncTime) return;

        int size = keyFrameTimes.size();
        // At or past the duration, the window is the last key frame with no successor.
        if (presentationTime >= durationUs) {
            lastSyncTime = keyFrameTimes.get(size - 1);
            nextSyncTime = -1;
            return;
        }

        // Binary search for the key frames around presentationTime; nextIndex is -1 when there is no later one
        int index = 0;
        // For example, with keys [0, 1,000,000, 2,000,000, 3,000,000] and a time of 2,500,000, mid
        // 2 holds 2,000,000, so index becomes 2; because 2,500,000 is below keys[3], nextIndex
        // becomes 3, giving the window [2,000,000, 3,000,000).
        int nextIndex = size;
        while (nextIndex - index > 1) {
            int mid = (index + nextIndex) / 2;
            long time = keyFrameTimes.get(mid);
            if (presentationTime == time) {
                index = mid;
                nextIndex = mid != keyFrameTimes.size() - 1 ? mid + 1 : -1;
                break;
            } else if (presentationTime < time) {
                // mid is always above index, so mid - 1 is a valid position.
                if (keyFrameTimes.get(mid - 1) <= presentationTime) {
                    index = mid - 1;
                    nextIndex = mid;
                    break;
                }
                nextIndex = mid;
            } else {
                index = mid;
                if (mid == keyFrameTimes.size() - 1) {
                    nextIndex = -1;
                    break;
                }
                if (presentationTime < keyFrameTimes.get(mid + 1)) {
                    nextIndex = mid + 1;
                    break;
                }
            }
        }

        lastSyncTime = keyFrameTimes.get(index);
        if (nextIndex == -1) {
            nextSyncTime = -1;
        } else if (nextIndex >= keyFrameTimes.size())  {
            nextSyncTime = -1;
        } else {
            nextSyncTime = keyFrameTimes.get(nextIndex);
        }
    }

    /**
     * Declares no methods, and release() clears the listener field.
     */
    public interface DecoderListener {}

}
