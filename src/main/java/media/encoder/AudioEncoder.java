package media.encoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 音频编码器: the export muxer's AAC track, fed 44.1 kHz stereo 16-bit PCM through encode.
 */
public class AudioEncoder extends EncoderWorker {

    /**
     * The drain thread starts first, as for VideoEncoder; a failure to create or start the codec
     * is thrown to the caller.
     */
    public AudioEncoder(Listener listener) throws Exception {
        super(listener, TYPE_AUDIO);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /**
     * Queues size bytes of data stamped pts (µs) and wakes the drain thread. Input is dropped
     * after a stop request, or when no input buffer frees within 10 ms.
     */
    public void encode(byte[] data, int size, long pts) {
        if (stopRequested || inputFinished) {
            return;
        }
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer buffer = codec.getInputBuffers()[index];
            buffer.clear();
            buffer.put(data, 0, size);
            codec.queueInputBuffer(index, 0, size, pts, 0);
            signalInput();
        }
    }
}
