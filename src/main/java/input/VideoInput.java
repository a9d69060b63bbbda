package input;

import app.media.metadata.MediaMetadata;

/**
 * The video side of a frame rate export: the media's video track read from startUs on. Handed to
 * the exporter with setSources next to the audio source; blendMode is 1 for frame blending and 0
 * for optical flow.
 */
public class VideoInput {

    public final MediaMetadata metadata;
    public final long startUs;
    public final int type;
    public final boolean enabled;
    public final int blendMode;

    public VideoInput(MediaMetadata metadata, long startUs, int type, boolean enabled, int blendMode) {
        this.metadata = metadata;
        this.startUs = startUs;
        this.type = type;
        this.enabled = enabled;
        this.blendMode = blendMode;
    }
}
