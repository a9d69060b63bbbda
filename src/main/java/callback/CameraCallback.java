package callback;

/**
 * What a camera session reports to its screen: focus state, a captured JPEG frame and the chosen
 * preview size. All calls come on the session's handler.
 */
public interface CameraCallback {
    void onAfStateChanged(int state);

    void onPictureTaken(byte[] data, int width, int height);

    void onPreviewSizeChanged(int width, int height);
}
