package app.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * One opened video track and its decoder, stepped by decode: each call feeds at most one sample
 * and takes at most one decoded frame. The opener fills extractor, format, size, duration, frame
 * interval, codec and bufferInfo.
 */
public class DecoderSession {

    /**
     * decode results: seek again, end of stream, target frame reached, nothing decoded yet.
     */
    public static final int RESULT_SEEK = 1;
    public static final int RESULT_END = 2;
    public static final int RESULT_REACHED = 3;
    public static final int RESULT_AGAIN = 4;

    private static final long TIMEOUT_US = 10000L;

    public MediaExtractor extractor;
    public MediaFormat format;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public long durationUs;
    public int width;
    public int height;
    public long frameIntervalUs;
    public boolean inputDone;

    /**
     * Time of the last frame taken from the decoder, and of the last one shown.
     */
    public long currentTime = -1L;
    public long frameTime = -1L;

    /**
     * Moves to the key frame at or before timeUs and drops what the decoder holds.
     */
    public void seekTo(long timeUs) {
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        inputDone = false;
        currentTime = -1L;
    }

    /**
     * One step towards the frame at targetUs: frames before it are dropped; the first at or after
     * it (within half a frame) is shown on the output surface when render is set. Returns
     * RESULT_REACHED for that frame, RESULT_END at the end of the stream, RESULT_AGAIN otherwise.
     */
    public int decode(long targetUs, boolean render) {
        if (!inputDone) {
            int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inputIndex >= 0) {
                ByteBuffer input = codec.getInputBuffer(inputIndex);
                int size = input == null ? -1 : extractor.readSampleData(input, 0);
                if (size < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                    extractor.advance();
                }
            }
        }
        int outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        if (outputIndex < 0) {
            return RESULT_AGAIN;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && bufferInfo.size == 0) {
            codec.releaseOutputBuffer(outputIndex, false);
            return RESULT_END;
        }
        long pts = bufferInfo.presentationTimeUs;
        currentTime = pts;
        boolean reached = pts >= targetUs - frameIntervalUs / 2;
        codec.releaseOutputBuffer(outputIndex, reached && render);
        if (reached) {
            frameTime = pts;
            return RESULT_REACHED;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            return RESULT_END;
        }
        return RESULT_AGAIN;
    }

    /**
     * Steps decode until the frame at targetUs or the end of the stream is reached.
     */
    public int decodeFrame(long targetUs, boolean render) {
        int result;
        do {
            result = decode(targetUs, render);
        } while (result == RESULT_AGAIN);
        return result;
    }

    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
