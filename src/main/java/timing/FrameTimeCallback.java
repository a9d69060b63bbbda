package timing;

/**
 * Hears the presentation time of each frame a decoder shows.
 */
public interface FrameTimeCallback {
    void onTime(long timeNs);
}
