// Stand-in for the vavcomposition library's export source: the members the app reaches only.
package com.prilaren.vavcomposition.export;

import app.media.metadata.MediaMetadata;

/**
 * One clip as the exporter reads it: its media, and the map from export time to the clip's own
 * time (the same time unless a subclass maps it, e.g. the app's ReverseTimeMapper plays it
 * backwards). Both times in microseconds.
 */
public class ExportSource {

    public final MediaMetadata metadata;

    public ExportSource(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /** The clip's time shown at export time exportUs. */
    public long mapTime(long exportUs) {
        return exportUs;
    }

    /** One entry the exporter reads from a source; made empty and filled by the exporter. */
    public static class Item {
    }
}
