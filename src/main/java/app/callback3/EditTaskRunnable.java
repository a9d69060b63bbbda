/*
 * Prepares and launches server enhancement work for a CompositeEditActivity, and in its third mode
 * finishes one LocalEnhanceTask step. Mode 0 either hands a still-processing task back to
 * EnhanceTaskManager, or decides whether the project's existing ServerTask file can be reused. It
 * then submits a mode 1 instance to HandlerUtil.executor, with that decision as forceLocal. Mode 1
 * writes a resized source image into the project directory and records it on a fresh ServerTask or
 * ToonRequest. It then starts the server task and posts a follow-up to the UI thread. The two
 * modes share the activity's project, canceled flag and loading dialog.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.billing.Analytics;
import common.ClickGuard;
import app.enhance.ActionRunnable;
import app.enhance.EnhanceManager;
import app.enhance.EnhanceListener;
import app.enhance.LocalEnhanceTask;
import app.model.ServerTask;
import app.model.ToonRequest;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.ReminiJniUtil;

import java.io.File;
import java.util.List;

/**
 * Runs one of three jobs picked by mode: 0 starts an edit task, 1 prepares the task's upload file
 * off the caller thread, and any other value runs a LocalEnhanceTask step.
 */
public final class EditTaskRunnable implements Runnable {
    /**
     * Modes 0 and 1 cast target to CompositeEditActivity, and any other mode casts it to
     * LocalEnhanceTask. A target of the wrong kind fails at that cast.
     */
    public final int mode;
    public final Object target;

    /**
     * Its meaning depends on mode. In mode 0, a true value also requires the existing task to have
     * a fileUrl before reuse. In mode 1, a true value starts the existing task without writing a
     * file. In the LocalEnhanceTask branch it is passed to the enhance calls and chooses
     * portraitDeNoiseResult over portraitResult.
     */
    public final boolean forceLocal;
    /**
     * In modes 0 and 1 this is the level: 1 to 4 each prepare a different input file, and other
     * values prepare none. In the LocalEnhanceTask branch, 1 leads to enhanceBasic and 2 to
     * enhancePortrait.
     */
    public final int taskType;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CompositeEditActivity ceea = (CompositeEditActivity) target;
                boolean forceLocal = this.forceLocal;
                int level = this.taskType;
                // A task that is still processing is dispatched again instead of being rebuilt, so
                // no analytics event or loading dialog appears.
                if (ceea.project.enhanceServerTask != null && ceea.project.enhanceServerTask.isProcessing()) {
                    EnhanceTaskManager manager = EnhanceTaskManager.Holder.INSTANCE;
                    Project project = ceea.project;
                    manager.dispatchTask(project, project.enhanceServerTask);
                } else {
                    Analytics.logEvent("导入照片_编辑页_" + ceea.getTypeName(level) + "_开始", "5.2");
                    ceea.canceled = false;

                    // an existing task can be reused only if its source file is still usable
                    boolean local = true;
                    // Reuse fails when there is no task, no local path, an expired task or a
                    // missing file. It also fails when forceLocal is set and fileUrl is empty,
                    // because && binds tighter than || and that check applies only when forceLocal
                    // is true.
                    if (ceea.project.enhanceServerTask == null
                            || TextUtils.isEmpty(ceea.project.enhanceServerTask.localPath)
                            || forceLocal && TextUtils.isEmpty(ceea.project.enhanceServerTask.fileUrl)
                            || ceea.project.enhanceServerTask.isExpired()
                            || !new File(ceea.project.enhanceServerTask.localPath).exists()) {
                        local = false;
                    }
                    // The dialog appears only when a new file must be prepared. Mode 1 dismisses
                    // it when preparation fails.
                    if (!local) {
                        ceea.getLoadingDialog().show();
                    }
                    // The reuse decision becomes the mode 1 instance's forceLocal, and the file
                    // work moves onto the shared executor.
                    EditTaskRunnable runnable = new EditTaskRunnable(ceea, local, level, 1);
                    HandlerUtil.executor.submit(runnable);
                }
                return;
            case 1:
                CompositeEditActivity ceea0 = (CompositeEditActivity) target;
                forceLocal = this.forceLocal;
                level = this.taskType;
                ServerTask newST = ceea0.project.enhanceServerTask;
                // When reusing, the project's current task is started as is and nothing is
                // written.
                if (forceLocal) {
                    ceea0.startServerTask(level, newST);
                } else {
                    int preLevel;
                    // preLevel is the second-to-last applied type only when more than two types
                    // are applied; with two or fewer it stays 0. For example, appliedTypes [1, 3,
                    // 2] gives preLevel 3.
                    if (ceea0.typeState.appliedTypes.size() > 2) {
                        List<Integer> levels = ceea0.typeState.appliedTypes;
                        preLevel = levels.get(levels.size() - 2).intValue();
                    } else {
                        preLevel = 0;
                    }
                    Bitmap orgOutputBitmap = EnhanceManager.getInstance().getOutputBitmap(ceea0.getCurrentType(), preLevel);
                    if (level == 4) {
                        newST = new ToonRequest();
                    } else {
                        newST = new ServerTask();
                    }
                    // The new task replaces project.enhanceServerTask before any file is written.
                    // A failed preparation therefore still leaves this fresh task on the project.
                    Project project = ceea0.project;
                    project.enhanceServerTask = newST;
                    boolean success = false;
                    String suffix = ".png";
                    // Level 1 names files with .jpg for jpeg projects and .png otherwise, and caps
                    // the longer side at 2048 px while keeping the aspect ratio, with truncation.
                    // For example, 4000x3000 becomes 2048x1536, and 1000x3000 becomes 682x2048.
                    if (level == 1) {
                        if ("jpeg".equals(project.saveMimeType)) {
                            suffix = ".jpg";
                        }
                        String projectDir = MediaUtil.projectDir;
                        String file = File.separator;
                        String oldPath = projectDir + file + ceea0.project.id + file + "src" + suffix;

                        int srcWidth = orgOutputBitmap.getWidth();
                        int srcHeight = orgOutputBitmap.getHeight();
                        int maxLen = Math.max(srcWidth, srcHeight);
                        int newWidth = 2048;
                        boolean saveSuccess;
                        if (maxLen > 2048) {
                            int newHeight;
                            if (srcWidth > srcHeight) {
                                newHeight = (int) ((float) srcHeight / srcWidth * 2048);
                            } else {
                                newWidth = (int) ((float) srcWidth / srcHeight * 2048);
                                newHeight = 2048;
                            }
                            Bitmap a = BitmapUtil.resizeBitmapToFit(orgOutputBitmap, newWidth, newHeight, false);
                            saveSuccess = BitmapUtil.saveBitmap(a, oldPath, 100, ceea0.project.saveMimeType);
                            a.recycle();
                        } else {
                            saveSuccess = BitmapUtil.saveBitmap(orgOutputBitmap, oldPath, 100, ceea0.project.saveMimeType);
                        }

                        // A cancel during the save skips the copy. success stays false, so the
                        // dialog is dismissed below and no task starts.
                        if (!ceea0.canceled && saveSuccess) {
                            String newPath = projectDir + file + ceea0.project.id + file + "enhance" + suffix;
                            // src is copied to enhance with the same suffix and then deleted, so
                            // the task's localPath points at the copy. Only this level sets type
                            // to 1.
                            if (FileUtils.copyFile(oldPath, newPath)) {
                                newST.type = 1;
                                newST.localPath = newPath;
                                File oldFile = new File(oldPath);
                                if (oldFile.exists()) {
                                    oldFile.delete();
                                }
                                ceea0.onTaskFilePrepared();
                                success = true;
                            }
                        }
                    } else if (level == 2) {
                        if ("jpeg".equals(project.saveMimeType)) {
                            suffix = ".jpg";
                        }
                        int maxLen = Math.max(orgOutputBitmap.getWidth(), orgOutputBitmap.getHeight());
                        String projectDir = MediaUtil.projectDir;
                        String file = File.separator;
                        String oldPath = projectDir + file + ceea0.project.id + file + "src" + suffix;
                        Bitmap in = orgOutputBitmap.copy(orgOutputBitmap.getConfig(), true);
                        boolean err = false;
                        try {
                            ColorizationJniUtil.gray(orgOutputBitmap, in);
                        } catch (Exception e) {
                            Log.e("CFAEditActivity", "preProcessServerTask: " + e);
                            err = true;
                        }

                        if (!err) {
                            boolean saveSuccess;
                            // 若高宽中较小的一边大于560，则将其resize到560，否则不处理
                            if (in != null && !in.isRecycled()) {
                                int w = in.getWidth();
                                int h = in.getHeight();
                                int min = Math.min(w, h);
                                int newW = 560;
                                // Only a shorter side above 560 triggers a resize. For example,
                                // 1200x800 takes the else branch and becomes 840x560, while
                                // 600x500 is saved unchanged.
                                if (min > 560) {
                                    int newH;
                                    if (w < h) {
                                        newH = (int) ((float) h / w * 560);
                                    } else {
                                        newW = (int) ((float) w / h * 560);
                                        newH = 560;
                                    }

                                    Bitmap bitmap = BitmapUtil.resizeBitmapToFit(in, newW, newH, false);
                                    saveSuccess = BitmapUtil.saveBitmap(bitmap, oldPath, 100, ceea0.project.saveMimeType);
                                    BitmapUtil.recycleBitmap(bitmap);
                                } else {
                                    saveSuccess = BitmapUtil.saveBitmap(in, oldPath, 100, ceea0.project.saveMimeType);
                                }
                                BitmapUtil.recycleBitmap(in);
                            } else {
                                saveSuccess = true;
                            }

                            if (saveSuccess) {
                                String projectDir2 = MediaUtil.projectDir;
                                String file2 = File.separator;

                                // The prepared file is stored under the deoldify name with the
                                // chosen suffix, and src is removed after the copy.
                                String newPath = projectDir2 + file2 + ceea0.project.id + file2 + "deoldify" + suffix;
                                if (FileUtils.copyFile(oldPath, newPath)) {
                                    newST.localPath = newPath;
                                    File oldFile = new File(oldPath);
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                    }
                                    ceea0.onTaskFilePrepared();
                                    success = true;
                                }
                            }
                        }
                    } else if (level == 3) {
                        String projectDir = MediaUtil.projectDir;
                        String file = File.separator;
                        String oldPath = projectDir + file + ceea0.project.id + file + "src.jpg";

                        if (BitmapUtil.saveBitmap(orgOutputBitmap, oldPath, 100, ceea0.project.saveMimeType)) {
                            String newPath = projectDir + file + ceea0.project.id + file + "enhance.jpg";
                            boolean b = FileUtils.copyFile(oldPath, newPath);
                            if (b) {
                                FileUtils.deleteFile(oldPath);
                            }
                            if (b) {
                                newST.localPath = newPath;
                                File oldFile = new File(oldPath);
                                if (oldFile.exists()) {
                                    oldFile.delete();
                                }
                                ceea0.onTaskFilePrepared();
                                success = true;
                            }
                        }
                    } else if (level == 4) {
                        if (newST instanceof ToonRequest) {
                            ToonRequest tt = (ToonRequest) newST;
                            "jpeg".equals(project.saveMimeType);
                            String projectDir = MediaUtil.projectDir;
                            String file = File.separator;
                            String oldPath = projectDir + file + ceea0.project.id + file + "src.jpg";

                            int srcWidth = orgOutputBitmap.getWidth();
                            int srcHeight = orgOutputBitmap.getHeight();
                            int maxLen = Math.max(srcWidth, srcHeight);
                            int newWidth = 1280;
                            boolean saveSuccess;
                            if (maxLen > 1280) {
                                int newHeight;
                                if (maxLen == srcWidth) {
                                    newHeight = (int) ((float) srcHeight / srcWidth * 1280);
                                } else {
                                    newWidth = (int) ((float) srcWidth / srcHeight * 1280);
                                    newHeight = 1280;
                                }

                                Bitmap bitmap = BitmapUtil.resizeBitmapToFit(orgOutputBitmap, newWidth, newHeight, false);
                                saveSuccess = BitmapUtil.saveBitmap(bitmap, oldPath, 100, ceea0.project.saveMimeType);
                                bitmap.recycle();
                            } else {
                                saveSuccess = BitmapUtil.saveBitmap(orgOutputBitmap, oldPath, 100, ceea0.project.saveMimeType);
                            }
                            // This level records no localPath. Instead modelType is set to 74, and
                            // input takes ClickGuard.encodeImage of the saved file path.
                            if (saveSuccess) {
                                tt.modelType = 74;
                                tt.input = ClickGuard.encodeImage(oldPath);
                                ceea0.onTaskFilePrepared();
                                success = true;
                            }
                        }
                    } else {
                        success = true;
                    }

                    // Every failed preparation ends here: the dialog from mode 0 is closed, and
                    // neither a server task nor a UI callback follows.
                    if (!success) {
                        ceea0.getLoadingDialog().dismiss();
                        return;
                    }
                    ceea0.startServerTask(level, newST);
                }

                // Both start paths reach this point. A cancel marks the task with state 10 and
                // posts CompositeEditTask code 13; otherwise CompositeEditTask2 with the level and
                // code 4 runs on the UI thread.
                if (ceea0.canceled) {
                    newST.state = 10;
                    ceea0.runOnUiThread(new CompositeEditTask(ceea0, 13));
                } else {
                    ceea0.runOnUiThread(new CompositeEditTask2(ceea0, level, 4));
                }
                return;
            default:
                LocalEnhanceTask enhanceTask = (LocalEnhanceTask) this.target;
                int task = this.taskType;
                boolean local2 = this.forceLocal;
                // The whole step runs while holding the task's lock, so it cannot overlap other
                // code synchronized on that lock.
                synchronized (enhanceTask.lock) {
                    // Model projects report done at once. Otherwise task 1 and task 2 report done
                    // when a cached result exists and compute it only when it is missing, and
                    // other task values do no enhancement.
                    if (enhanceTask.project.isModel) {
                        if (enhanceTask.listener != null && !enhanceTask.cancelled) {
                            enhanceTask.listener.onStateChanged(true);
                        }
                    } else if (task == 1) {
                        if (enhanceTask.getStageBitmap(enhanceTask.project.basicMode, local2) != null) {
                            if (enhanceTask.listener != null && !enhanceTask.cancelled) {
                                enhanceTask.listener.onStateChanged(true);
                            }
                        } else {
                            // basicMode 2 maps to enhanceBasic(0), and every other mode to
                            // enhanceBasic(1).
                            if (enhanceTask.project.basicMode == 2) {
                                enhanceTask.enhanceBasic(0, local2);
                            } else {
                                enhanceTask.enhanceBasic(1, local2);
                            }
                        }
                    } else if (task == 2) {

                        if ((local2 ? enhanceTask.portraitDeNoiseResult : enhanceTask.portraitResult) != null) {
                            if (enhanceTask.listener != null && !enhanceTask.cancelled) {
                                enhanceTask.listener.onStateChanged(true);
                            }
                        } else {
                            enhanceTask.enhancePortrait(local2);
                        }
                    }
                    // Cancellation is reported after the step through onAbort, with the listener
                    // cast to EnhanceListener.
                    if (enhanceTask.listener != null && enhanceTask.cancelled) {
                        ((EnhanceListener) enhanceTask.listener).onAbort();
                    }
                    // Whether or not work ran, finished is set, destroyMNN is called and
                    // ActionRunnable code 1 is posted to the main thread with no delay.
                    enhanceTask.finished = true;
                    ReminiJniUtil.destroyMNN();
                    HandlerUtil.runOnMainDelayed(new ActionRunnable(enhanceTask, 1), 0L);
                    return;
                }
        }

    }

    /**
     * Serves modes 0 and 1. Mode 0 builds the mode 1 instance itself, passing its reuse decision
     * as forceLocal.
     */
    public EditTaskRunnable(CompositeEditActivity ceea, boolean forceLocal, int taskType, int mode) {
        this.mode = mode;
        target = ceea;
        this.forceLocal = forceLocal;
        this.taskType = taskType;
    }

    /**
     * This constructor always uses mode 2. The switch in run sends any mode other than 0 or 1 to
     * the LocalEnhanceTask branch.
     */
    public EditTaskRunnable(LocalEnhanceTask eh, int taskType, boolean forceLocal) {
        mode = 2;
        target = eh;
        this.taskType = taskType;
        this.forceLocal = forceLocal;
    }
}
