/*
 * Shared Runnables with no state, told apart by a kind from 0 to 8 and exposed as constants so
 * callers can post the same instance again and again. Kinds 0, 3 and 4 delete MediaUtil.tempDir.
 * Kinds 1 and 6 do nothing. Kind 2 logs two analytics events, kind 5 cancels the current toast,
 * and kind 7 hands the current project list to three server managers. Kind 8 and any other value
 * release the four detectors and clear their listener.
 */
package app.callback3;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.prilaren.utils.FileUtil;
import detect.DetectorManager;

public final class PresetTask implements Runnable {
    public static final PresetTask COLORIZE_CLEANUP = new PresetTask(0);
    public static final PresetTask NOOP_TASK = new PresetTask(1);
    public static final PresetTask ENHANCE_LOG_TASK = new PresetTask(2);
    public static final PresetTask TOON_CLEANUP = new PresetTask(3);
    public static final PresetTask ALBUM_SL_CLEANUP = new PresetTask(4);
    public static final PresetTask STATE_WRITE_TASK = new PresetTask(5);
    public static final PresetTask IDLE_TASK = new PresetTask(6);
    public static final PresetTask SERVER_SYNC_TASK = new PresetTask(7);
    public static final PresetTask RESET_TASK = new PresetTask(8);
    /**
     * Chooses the branch in run; the instance holds nothing else, so running it has no
     * per-instance effect.
     */
    public final int kind;

    /**
     * The constructor is public, so other kinds can be built; values above 7 or below 0 act like
     * RESET_TASK.
     */
    public PresetTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FileUtil.deleteFile(MediaUtil.tempDir);
                return;
            case 1:
                return;
            case 2:
                // The two events are logged in this fixed order each time the task runs.
                Analytics.logEvent("图片增强_任务弹窗倒计时", "1.1");
                Analytics.logEvent("图片增强_任务弹窗", "2.4");
                return;
            case 3:
                FileUtil.deleteFile(MediaUtil.tempDir);
                return;
            case 4:
                FileUtil.deleteFile(MediaUtil.tempDir);
                return;
            case 5:
                ToastUtil2.cancel();
                return;
            case 6:
                return;
            case 7:
                // getProjects is called once for each manager, so each one receives whatever list
                // the data manager returns at that moment. The order is the enhance tasks first,
                // then the video tasks, then the video pre-server engine.
                EnhanceTaskManager.InstanceHolder.instance.submitAll(ProjectDataManager.getInstance().getProjects());
                VideoTaskManager.InstanceHolder.INSTANCE.resumeTasks(ProjectDataManager.getInstance().getProjects());
                VideoPreServerEngine.SingletonHolder.INSTANCE.updateTasks(ProjectDataManager.getInstance().getProjects());
                return;
            default:
                // The detectors are released in the order body, skin, face, acne, and only then is
                // the static listener cleared to null.
                DetectorManager.releaseDetector(DetectorManager.bodyDetector);
                DetectorManager.releaseDetector(DetectorManager.skinDetector);
                DetectorManager.releaseDetector(DetectorManager.faceDetector);
                DetectorManager.releaseDetector(DetectorManager.acneDetector);
                DetectorManager.listener = null;
                return;
        }
    }
}
