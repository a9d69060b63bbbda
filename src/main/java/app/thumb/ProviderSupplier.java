/*
 * Creates a new thumbnail extractor for one media source on each get: kind 0 builds an
 * FFThumbExtractor from the file path, and any other kind builds a KeyFrameThumbExtractor from the
 * whole metadata.
 */
package app.thumb;

import androidx.core.util.Supplier;

import app.media.metadata.MediaMetadata;
import app.thumb2.FFThumbExtractor;
import app.thumb2.KeyFrameThumbExtractor;
import app.thumb2.ThumbExtractor;

/**
 * Supplier for extractors.
 */
public final class ProviderSupplier implements Supplier<ThumbExtractor> {
    public final MediaMetadata source;
    public final int kind;

    public ProviderSupplier(MediaMetadata source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public ThumbExtractor get() {
        switch (kind) {
            case 0:

                // Only the path is passed here, so this extractor gets no other metadata.
                return new FFThumbExtractor(source.filePath);
            default:

                return new KeyFrameThumbExtractor(source);
        }
    }
}
