package audio;

import app.media.metadata.MediaMetadata;

/**
 * The audio side of an export: the media's audio track read from startUs on. Handed to the
 * exporter with setSources next to the video source.
 */
public class AudioSource {

    public final MediaMetadata metadata;
    public final long startUs;

    public AudioSource(MediaMetadata metadata, long startUs) {
        this.metadata = metadata;
        this.startUs = startUs;
    }
}
