/*
 * Bundles several small background jobs into one Runnable and selects one by a mode number: a
 * network toast, deleting the temp or image directory, loading the asset pack manager, or
 * releasing pose detection. Each mode has one shared static instance, so callers can post a task
 * without allocating one.
 */
package app.callback3;

import app.pose.PoseDetector;

import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.prilaren.utils.FileUtil;
import pose.movenet.MoveNetDetector;
import pose.movenet.MoveNetHolder;

public final class CleanupTask implements Runnable {

    /**
     * 0 and 3 show the network toast, 1 deletes the temp directory, 2 deletes the image directory,
     * 4 touches the asset pack manager, and 5 or any other value releases the pose detectors.
     */
    public final int mode;

    public CleanupTask(int mode) {
        this.mode = mode;
    }

    public static final CleanupTask resetTask = new CleanupTask(0);

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ToastUtil2.showNetworkToast();
                break;
            case 1:
                FileUtil.delete(MediaUtil.tempDir);
                break;
            case 2: {
                FileUtil.delete(MediaUtil.imageDir);
                break;
            }
            case 3:
                ToastUtil2.showNetworkToast();
                break;
            case 4: {
                // Only touches the field so that its holder class gets initialized
                com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;
                break;
            }
            default:
                // Releases the pose detector first, then resets the MoveNet holder's thread id to
                // -1.
                PoseDetector.release();
                MoveNetHolder.threadId = -1L;
                MoveNetDetector moveNetDetector = MoveNetHolder.detector;
                // The detector is closed only when one exists. A failure while closing is only
                // printed, and the field is still cleared to null afterwards.
                if (moveNetDetector != null) {
                    try {
                        moveNetDetector.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MoveNetHolder.detector = null;
                }
                break;
        }
    }

    public static final CleanupTask compositeTask = new CleanupTask(1);

    public static final CleanupTask scanTask = new CleanupTask(2);

    public static final CleanupTask resetTaskAlt = new CleanupTask(3);

    public static final CleanupTask assetTask = new CleanupTask(4);

    public static final CleanupTask closeTask = new CleanupTask(5);
}
