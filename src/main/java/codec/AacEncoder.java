/*
 * Configures an AAC-LC encoder for 44.1 kHz stereo 16-bit PCM at 192 kbit/s and feeds it PCM
 * chunks. Encoded output is pulled by the drain thread that the base constructor starts with type
 * 2, the audio path. Each queueInput call wakes that thread through inputLock, so it drains after
 * every chunk. Input is accepted only until signalEndOfStream sets stopRequested and endOfStream.
 */
package codec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AacEncoder extends BaseEncoder {

    /**
     * The codec list is scanned only to learn whether any encoder advertises the AAC MIME type,
     * matched case-insensitively. The codec actually used is created by type, and with no match
     * nothing is configured and codec stays null.
     */
    public AacEncoder(Sink muxer) throws Exception {
        super(muxer, 2);
        MediaCodecInfo mediaCodecInfo = null;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            // 跳过非编码器
            if (!codecInfo.isEncoder()) {
                continue;
            }
            // 如果是编码器，则判断是否支持指定mime类型
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                // 判断是否支持AAC
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                    // 记录支持AAC的编码器
                    mediaCodecInfo = codecInfo;
                    break;
                }
            }
        }
        if (mediaCodecInfo != null) {
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mediaFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
            }
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            // Every array passed to queueInput must fit within this many bytes, because the whole
            // array is put into a single input buffer.
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);

            try {
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
            } catch (Exception e) {
                // A configure or start failure stops the drain thread, releases the codec and
                // rethrows to the caller.
                signalEndOfStream();
                release();
                throw e;
            }
        }
    }

    // 喂入pcm 数据 ==》 输出 Aac

    /**
     * submit pcm data to MediaCodec encode
     * @param input pcm data
     * @param size data size
     * @param pts presentation time in microseconds
     */
    public void queueInput(byte[] input, int size, long pts) {
        if (!stopRequested && !endOfStream) {
            // Waits up to 10 ms (10000 µs) for a free input buffer; if none frees up, this chunk
            // is dropped without notice.
            int inputBufferIndex = codec.dequeueInputBuffer(10000);
            if (inputBufferIndex >= 0) {
                ByteBuffer[] inputBuffers = codec.getInputBuffers();
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // The whole array is copied in, while size tells the codec how many bytes are
                // valid.
                inputBuffer.put(input);
                codec.queueInputBuffer(inputBufferIndex, 0, size, pts, 0);
                synchronized (inputLock) {
                    inputLock.notifyAll();
                }
            }
        }
    }
}
