package media.encoder;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Picks tracks of a MediaExtractor by a string key of their format.
 */
public final class TrackFinder {

    /**
     * True when track index's format holds key and its value starts with prefix, so "video"
     * matches "video/avc". A track without the key never matches.
     */
    public static boolean matchesTrackFormat(MediaExtractor extractor, int index, String key, String prefix) {
        MediaFormat format = extractor.getTrackFormat(index);
        String value = format.containsKey(key) ? format.getString(key) : null;
        return value != null && value.startsWith(prefix);
    }
}
