package common;

import android.util.Log;

/**
 * Marks the scan screen's start and end on the shared thread pool, behind any photo cut still
 * queued there.
 */
public enum ScanLifecycleTask implements Runnable {
    CREATE,
    DESTROY;

    @Override
    public void run() {
        Log.d("ScanPhotoActivity", "scan " + name().toLowerCase());
    }
}
