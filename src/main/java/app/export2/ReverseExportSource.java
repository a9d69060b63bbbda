/*
 * Export source that plays media in reverse, pairing a ReverseTimeMapper with an AudioSource
 * starting at 0 through setSources.
 */
package app.export2;

import app.media.metadata.MediaMetadata;
import audio.AudioSource;

public class ReverseExportSource extends DebugFlags {

    public ReverseExportSource(MediaMetadata metadata) {
        ReverseTimeMapper timeMapper = new ReverseTimeMapper(metadata);
        AudioSource player = new AudioSource(metadata, 0L);
        setSources(timeMapper, player);
    }

}
