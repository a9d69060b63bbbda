/*
 * Predicates classify the integer type code: 10 is a photo, 11 a video, 8 a gif, and 4, 5, 6, 9,
 * 12 and 14 are multi-frame. isCompleted matches 8 or 11, the same codes as isGif and isVideo.
 */
package app.model;

import annotation.ExposedApi;

public class MediaItem {
    public static final int TYPE_PHOTO = 10;
    public static final int TYPE_VIDEO = 11;

    public int type;
    public long timestampUs;
    public int status;
    public String path;
    public @ExposedApi int version;

    public String title;
    public String note;
    public String author;
    public String tag;

    public @ExposedApi boolean isPhoto() {
        return type == TYPE_PHOTO;
    }

    public @ExposedApi boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public @ExposedApi boolean isMultiFrame() {
        return type == 4 || type == 5 || type == 6 || type == 12 || type == 9 || type == 14;
    }

    public @ExposedApi boolean isGif() {
        return type == 8;
    }

    /**
     * A server task item ends with its result at 8 (downloaded) or 11 (applied).
     */
    public boolean isCompleted() {
        return type == 8 || type == 11;
    }

    public @ExposedApi boolean isStill() {
        // Still means a positive code outside all those sets, for example 1 or 7; 0 and negative
        // codes are never still.
        return !isMultiFrame() && !isGif() && !isPhoto() && !isVideo() &&
                type != 6 && type > 0;
    }
}
