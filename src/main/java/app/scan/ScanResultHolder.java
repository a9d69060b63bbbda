package app.scan;

/**
 * Holds the listener that a finished scan capture is handed to; DispatchRunnable kind 4 posts the
 * result to it on the main thread.
 */
public class ScanResultHolder {
    public ScanListener listener;

    /** Receives scan results; the scan screen (ScanPhotoActivity) is the one listener. */
    public interface ScanListener {
    }

    /** One captured scan: the path of the saved original photo. */
    public static class ScanResult {
        public String photoPath;
    }
}
