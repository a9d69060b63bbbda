/*
 * The contract for an audio encoder used during export: set it up, feed it frames, then release
 * it.
 */
package app.export2;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.export.ExportConfig;

import java.nio.ByteBuffer;

public interface AudioEncoder {
    void release();

    /**
     * Returns the AudioFormat the encoder will produce, so callers can learn it before any frame
     * is encoded.
     */
    AudioFormat init();

    void encodeFrame(ExportConfig config, ByteBuffer frame, int[] audio, long timeLordUs);
}
