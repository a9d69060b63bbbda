package app.export2;

import app.media.metadata.MediaMetadata;

import com.prilaren.vavcomposition.export.ExportSource;

public class ReverseTimeMapper extends ExportSource {

    public final long endUs;

    public ReverseTimeMapper(MediaMetadata metadata) {
        super(metadata);
        // Example: with a duration of 10,000,000 us, time 2,000,000 maps to 8,000,000.
        endUs = metadata.durationUs;
    }

    // plays the source backwards: time t maps to end - t
    @Override
    public long mapTime(long reverseUs) {
        return endUs - reverseUs;
    }
}
