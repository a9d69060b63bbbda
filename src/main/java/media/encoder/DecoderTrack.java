package media.encoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import export.ExportPipeline;

/**
 * Decodes one track of a file (type 1: its video track, otherwise its audio track) into a
 * surface texture, one packet at a time. The constructor opens the file and reads the track's
 * format; prepare starts the decoder on the given texture.
 */
public class DecoderTrack {

    private static final String TAG = "DecoderTrack";
    private static final long TIMEOUT_US = 10000L;

    public interface OnCompletionListener {
        void onCompletion(ExportPipeline pipeline);
    }

    public final int type;
    public final String path;
    public MediaExtractor extractor;
    public MediaFormat format;
    public int trackIndex = -1;
    public MediaCodec codec;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public long currentTimeUs;
    public boolean endOfStream;
    public boolean inputDone;
    public OnCompletionListener listener;

    public DecoderTrack(int type, String path) {
        this.type = type;
        this.path = path;
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException e) {
            extractor.release();
            extractor = null;
            throw new IllegalArgumentException("can't open " + path, e);
        }
        String prefix = type == 1 ? "video" : "audio";
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (TrackFinder.matchesTrackFormat(extractor, i, MediaFormat.KEY_MIME, prefix)) {
                trackIndex = i;
                break;
            }
        }
        if (trackIndex < 0) {
            extractor.release();
            extractor = null;
            throw new IllegalArgumentException("no " + prefix + " track in " + path);
        }
        extractor.selectTrack(trackIndex);
        format = extractor.getTrackFormat(trackIndex);
    }

    /**
     * Starts the decoder on a surface texture made from textureId; frameListener hears of each
     * decoded frame.
     */
    public void prepare(int textureId, SurfaceTexture.OnFrameAvailableListener frameListener) throws IOException {
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(frameListener);
        surface = new Surface(surfaceTexture);
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, surface, null, 0);
        codec.start();
    }

    /**
     * Feeds the codec until it hands out one frame, which is rendered to the surface; currentTimeUs
     * becomes its time. At the end of the stream endOfStream is set and the listener told.
     */
    public void decodeNextPacket() {
        if (codec == null || endOfStream) {
            return;
        }
        while (true) {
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
            if (outputIndex >= 0) {
                boolean end = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                boolean hasFrame = bufferInfo.size > 0;
                if (hasFrame) {
                    currentTimeUs = bufferInfo.presentationTimeUs;
                }
                codec.releaseOutputBuffer(outputIndex, hasFrame);
                if (end) {
                    endOfStream = true;
                    Log.d(TAG, "decodeNextPacket: end of " + path);
                    if (listener != null) {
                        // A track has no pipeline of its own to hand on.
                        listener.onCompletion(null);
                    }
                    return;
                }
                if (hasFrame) {
                    return;
                }
            }
        }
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
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
