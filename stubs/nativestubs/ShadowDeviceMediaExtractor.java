// Stands for the device's media extractor (Robolectric shadow): each getTrackFormat hands out a new copy of the track's format, so a reader that changes its copy (a detector scaling its decode size) leaves the track as it is; a video track (one with a frame rate) is read one frame at a time, each at its time, as the device's extractor reads a clip's samples.
package nativestubs;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

@Implements(MediaExtractor.class)
public class ShadowDeviceMediaExtractor extends ShadowMediaExtractor {
    @Implementation
    @Override
    protected MediaFormat getTrackFormat(int index) {
        return new MediaFormat(super.getTrackFormat(index));
    }

    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int size = sampleSize();
        if (size <= 0) {
            return super.readSampleData(buffer, offset);
        }
        ByteBuffer sample = ByteBuffer.allocate(size);
        int read = super.readSampleData(sample, offset);
        if (read > 0) {
            buffer.put(sample.array(), 0, read);
        }
        return read;
    }

    @Implementation
    protected long getSampleTime() {
        int size = sampleSize();
        if (size <= 0) {
            return 0L;
        }
        int position = ((int[]) field("trackSampleReadPositions"))[getSampleTrackIndex()];
        return position >= data().length ? -1L
                : position / size * 1_000_000L / super.getTrackFormat(getSampleTrackIndex()).getInteger(MediaFormat.KEY_FRAME_RATE);
    }

    /** A video frame's share of the selected track's bytes; 0 for other tracks (read whole, at time 0). */
    private int sampleSize() {
        if (getSampleTrackIndex() < 0) {
            return 0;
        }
        MediaFormat format = super.getTrackFormat(getSampleTrackIndex());
        if (!format.containsKey(MediaFormat.KEY_FRAME_RATE) || !format.containsKey(MediaFormat.KEY_DURATION)) {
            return 0;
        }
        long frames = Math.max(1L, format.getLong(MediaFormat.KEY_DURATION) * format.getInteger(MediaFormat.KEY_FRAME_RATE) / 1_000_000L);
        return (int) ((data().length + frames - 1) / frames);
    }

    private byte[] data() {
        Object track = ((List<?>) field("tracks")).get(getSampleTrackIndex());
        try {
            Field data = track.getClass().getDeclaredField("sampleData");
            data.setAccessible(true);
            return (byte[]) data.get(track);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object field(String name) {
        try {
            Field field = ShadowMediaExtractor.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
