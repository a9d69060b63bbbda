package app.videoexport;

/**
 * Hears the detection state of the video edit screen (1: detection started).
 */
public interface DetectListener {
    void onDetectStateChanged(int state);
}
