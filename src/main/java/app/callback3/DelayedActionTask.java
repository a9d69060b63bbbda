/*
 * Shared Runnable instances, picked by an integer index, that clean up after the editing screens.
 * Indices 0 to 3 each delete MediaUtil.tempDir through FileUtil.deleteDir, while index 4 deletes
 * nothing, so callers can post a ready constant instead of building a task.
 */
package app.callback3;

import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.utils.FileUtil;

public final class DelayedActionTask implements Runnable {

    public static final DelayedActionTask ADJUST_ACTION = new DelayedActionTask(0);
    public static final DelayedActionTask BLUR_ACTION = new DelayedActionTask(1);
    public static final DelayedActionTask DEHAZE_ACTION = new DelayedActionTask(2);
    public static final DelayedActionTask ENHANCE_ACTION = new DelayedActionTask(3);
    public static final DelayedActionTask NO_OP_ACTION = new DelayedActionTask(4);

    public final int index;

    public DelayedActionTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        // Cases 0 to 3 are identical, so the four named actions clean up the same way. Any other
        // index, including NO_OP_ACTION's 4, takes the default branch, which leaves the temp
        // directory alone.
        switch (this.index) {
            case 0:
                FileUtil.deleteDir(MediaUtil.tempDir);
                return;
            case 1:
                FileUtil.deleteDir(MediaUtil.tempDir);
                return;
            case 2:
                FileUtil.deleteDir(MediaUtil.tempDir);
                return;
            case 3:
                FileUtil.deleteDir(MediaUtil.tempDir);
                return;
            default:
                com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;
                return;
        }
    }
}
