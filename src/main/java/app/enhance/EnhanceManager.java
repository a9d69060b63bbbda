/*
 * Keeps one lazily created shared instance that holds the current task and project, and gives
 * screens typed access to the task's bitmaps. Each getter checks the runtime type of currentTask
 * (ColorizeTask, LocalEnhanceTask, ServerEnhanceTask or SaveTask) and returns null when it does
 * not match, so callers must handle null. The start methods reset the task's cancel and timing
 * fields, estimate a duration from stored ratios times resolution, start the task's progress
 * timer, then submit a runnable to HandlerUtil.executor, so the work runs off the caller's thread.
 * A task must be given through setTask and the project field must be set, or the start and run
 * methods return without doing anything.
 */
package app.enhance;

import android.graphics.Bitmap;
import com.velnoza.enhancefox.util.BitmapUtil;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;

import app.callback3.EditTaskRunnable;
import app.callback3.FloatMath;
import app.callback3.TaskRunnable;
import app.callback3.TaskRunnable3;

public class EnhanceManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile EnhanceManager instance;

    /**
     * The start and run methods return early while this is null; getOutputBitmap also reads it for
     * stage 4.
     */
    public Project project;

    /**
     * The single task every method acts on; replaced by setTask and cleared by releaseTask.
     */
    public EnhanceTask currentTask = null;

    /**
     * Only cancels: unlike releaseTask it keeps the task, so its bitmaps stay readable through the
     * getters.
     */
    public void cancelTask() {
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    /**
     * Only notifies the ColorizeListener that colorizing is ready, and only when the current task
     * is a ColorizeTask whose server bitmap already exists; otherwise it does nothing.
     */
    public void stopPreview() {
        if (currentTask instanceof ColorizeTask) {
            ColorizeTask ct = (ColorizeTask) currentTask;
            if (ct.serverBitmap != null) {
                TaskListener lis = ct.listener;
                if (lis != null && lis instanceof ColorizeListener) {
                    ColorizeListener cl = (ColorizeListener) lis;
                    cl.onColorizeReady();
                }
            }
        }
    }

    /**
     * Stores the mode on a ColorizeTask. For mode 3 or 4 it reports onSaved(true) at once when the
     * matching bitmap (colorized for 3, denoised for 4) already exists and the task is not
     * cancelled; other modes only store the value.
     */
    public void setStage(int mode) {
        if (currentTask instanceof ColorizeTask) {
            ColorizeTask ct = (ColorizeTask) currentTask;
            ct.mode = mode;

            if (mode == 3) {
                if (ct.colorizedBitmap != null && ct.listener != null && !ct.cancelled) {
                    // Assumes the listener is a ColorizeListener; any other listener type would
                    // throw ClassCastException here.
                    ColorizeListener listener = (ColorizeListener) ct.listener;
                    listener.onSaved(true);
                }
            } else if (mode == 4) {
                if (ct.denoisedBitmap != null  && ct.listener != null && !ct.cancelled) {
                    ColorizeListener listener = (ColorizeListener) ct.listener;
                    listener.onSaved(true);
                }
            }
        }
    }

    /**
     * Submits step 1 of ColorizeStepRunnable for the current ColorizeTask and returns at once;
     * without a project or a ColorizeTask nothing is submitted.
     */
    public void runPostProcess() {
        if (project == null) {
            return;
        }

        ColorizeTask task;
        if (currentTask instanceof ColorizeTask) {
            task = (ColorizeTask) currentTask;
        } else {
            task = null;
        }

        if (task == null) {
            return;
        }

        ColorizeStepRunnable runnable = new ColorizeStepRunnable(task, 1);
        HandlerUtil.executor.submit(runnable);
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static EnhanceManager getInstance() {
        if (instance == null) {
            synchronized (EnhanceManager.class) {
                if (instance == null) {
                    instance = new EnhanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing without a project or when the current task is not a LocalEnhanceTask.
     */
    public void runFinalize() {
        if (project == null) {
            return;
        }

        LocalEnhanceTask task;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        } else {
            task = null;
        }

        if (task == null) {
            return;
        }

        // Runs on the executor thread, so runFinalize returns before the work finishes.
        TaskRunnable3 runnable = new TaskRunnable3(task, false);
        HandlerUtil.executor.submit(runnable);
    }

    /**
     * After this, every typed getter returns null and getBlankBitmap allocates a fresh 1x1 bitmap.
     */
    public void releaseTask() {
        if (currentTask != null) {
            currentTask.cancelAll();
            currentTask = null;
        }
    }

    /**
     * The task chooses the bitmap from the stage and denoise flag; null when the current task is
     * not a LocalEnhanceTask.
     */
    public Bitmap getResult(int stage, boolean deNoise) {
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }

        if (task == null) {
            return null;
        }

        return task.getStageBitmap(stage, deNoise);
    }

    public Bitmap getPreview(boolean deNoise) {
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }

        if (task == null) {
            return null;
        }

        return task.getResultBitmap(deNoise);
    }

    /**
     * Returns the ColorizeTask's denoised bitmap, the same one setStage checks for mode 4.
     */
    public Bitmap getOriginalBitmap() {
        ColorizeTask task = null;
        if (currentTask instanceof ColorizeTask) {
            task = (ColorizeTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.denoisedBitmap;
    }

    /**
     * Returns the server bitmap, the one whose presence stopPreview requires.
     */
    public Bitmap getMaskBitmap() {
        ColorizeTask task = null;
        if (currentTask instanceof ColorizeTask) {
            task = (ColorizeTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.serverBitmap;
    }

    /**
     * Returns the colorized bitmap, the one setStage checks for mode 3.
     */
    public Bitmap getThumbnail() {
        ColorizeTask task = null;
        if (currentTask instanceof ColorizeTask) {
            task = (ColorizeTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.colorizedBitmap;
    }

    /**
     * Stages 1 to 4 map to task bitmaps, the slots the downloaded results are loaded into
     * (DispatchRunnable kind 4). Any other value gets the blank bitmap.
     */
    public Bitmap getOutputBitmap(int stage, int defStage) {
        ServerEnhanceTask task = null;
        if (currentTask instanceof ServerEnhanceTask) {
            task = (ServerEnhanceTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        switch (stage) {
            case 3: {
                return task.sourceBitmap;
            }
            case 2: {
                return task.denoisedBitmap;
            }
            case 1: {
                return task.enhancedBitmap;
            }
            case 4: {
                // For a non-compliant result, stage 4 falls back to defStage. That cannot loop,
                // because getOutputBitmapByType returns the toon (extra) bitmap for 4.
                if (project.isResultNonCompliance()) {
                    // Example: getOutputBitmap(4, 1) on a non-compliant project returns
                    // enhancedBitmap, and with defStage 0 it returns the blank bitmap; a compliant
                    // project gets extraBitmap.
                    return getOutputBitmapByType(defStage);
                } else {
                    return task.extraBitmap;
                }
            }
            default: {
                return getBlankBitmap();
            }
        }
    }

    /**
     * Same mapping as getOutputBitmap but with no compliance check, so stage 4 gives extraBitmap
     * and project is never read.
     */
    public Bitmap getOutputBitmapByType(int stage) {
        ServerEnhanceTask task = null;
        if (currentTask instanceof ServerEnhanceTask) {
            task = (ServerEnhanceTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        switch (stage) {
            case 3: {
                return task.sourceBitmap;
            }
            case 2: {
                return task.denoisedBitmap;
            }
            case 1: {
                return task.enhancedBitmap;
            }
            case 4: {
                return task.extraBitmap;
            }
            default: {
                return getBlankBitmap();
            }
        }
    }

    /**
     * Only a SaveTask has this result; local and server tasks yield null.
     */
    public Bitmap getStageBitmap() {
        SaveTask task = null;
        if (currentTask instanceof SaveTask) {
            task = (SaveTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.resultBitmap;
    }

    /**
     * The three compare and base getters return the LocalEnhanceTask's server results as stored;
     * none of them computes anything.
     */
    public Bitmap getCompareBitmap() {
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.curServerResult;
    }

    public Bitmap getCompareBitmapAlt() {
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.serverDeNoiseResult;
    }

    public Bitmap getBaseBitmap() {
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        return task.serverResult;
    }

    /**
     * Without a task, each call allocates a new 1x1 ARGB_8888 bitmap so callers get a non-null
     * value; with a task, the task's getBitmap decides.
     */
    public Bitmap getBlankBitmap() {
        if (currentTask == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            return currentTask.getBitmap();
        }
    }

    /**
     * Chooses the portrait result, denoised when deNoise is true; null unless the current task is
     * a LocalEnhanceTask.
     */
    public Bitmap getMainBitmap(boolean deNoise) {
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }
        if (task == null) {
            return null;
        }
        if (deNoise) {
            return task.portraitDeNoiseResult;
        } else {
            return task.portraitResult;
        }
    }

    /**
     * Cancels all work of the previous task before the swap. The new task must be non-null because
     * its project is dereferenced. The project field is not set here, so it must be assigned
     * separately before any start method does work.
     */
    public final void setTask(EnhanceTask task) {
        if (currentTask != null) {
            long id = currentTask.getProject().id;
            currentTask.cancelAll();
        }
        currentTask = task;
        long id = task.getProject().id;
    }

    /**
     * startProcessing clears finished, so this is false from the start of a local run until the
     * task sets the flag again.
     */
    public boolean isTaskReady() {
        if (currentTask != null) {
            return currentTask.finished;
        }
        return false;
    }

    /**
     * Owned here: a different bitmap passed to setLastBitmap recycles this one.
     */
    public Bitmap lastBitmap;

    /**
     * Recycles the old bitmap only when it is another object and not yet recycled, so passing the
     * same bitmap again keeps it alive; passing null frees the old one.
     */
    public void setLastBitmap(Bitmap b) {
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            if (lastBitmap != b) {
                lastBitmap.recycle();
                lastBitmap = null;
            }
        }
        lastBitmap = b;
    }

    public Bitmap tempBitmap;
    public Bitmap resultBitmap;

    /** The selfie result that SelfieTask and AlbumSLEditRunnable store here. */
    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /** Forgets the result bitmaps without recycling them, as a view may still show them. */
    public void reset() {
        tempBitmap = null;
        resultBitmap = null;
    }

    /** Cancels the current task and frees its bitmaps, when the edit screen closes. */
    public void release() {
        releaseTask();
        BitmapUtil.recycleBitmap(tempBitmap);
        // Both bitmaps are recycled before reset clears the fields; in the other order the
        // references would be lost and nothing recycled.
        BitmapUtil.recycleBitmap(resultBitmap);
        reset();
        setLastBitmap(null);
    }

    /**
     * Each start method sets this to false before submitting its runnable.
     */
    public static boolean running;

    /**
     * Prepares the current ColorizeTask for a run in the given mode, estimates durationMs for the
     * progress timer and submits TaskRunnable.
     */
    public void startEnhance(int mode) {
        if (project == null) {
            return;
        }
        ColorizeTask task = null;
        if (currentTask instanceof ColorizeTask) {
            task = (ColorizeTask) currentTask;
        }

        if (task == null) {
            return;
        }

        task.mode = mode;
        task.cancelled = false;
        EnhanceManager.running = false;
        task.durationMs = 0;
        task.progress = 0;
        task.startTime = System.currentTimeMillis();

        // Estimated duration in ms, used by the progress timer
        task.durationMs += SpUtil.getFloat("colorization_use_time_ratio", 0.0001504F) * task.project.resolution;
        if (mode == 4) {
            task.durationMs += 1000f;
        }
        if (task.project.isSavePng()) {
            task.durationMs = FloatMath.multiplyAndAdd(SpUtil.getFloat("save_png_use_time", 0.0006F), task.project.resolution, 2.0F, task.durationMs);
        } else {
            task.durationMs += 1000f;
        }
        // An estimate below 500 ms is replaced by 10,000 ms, not raised to 500; for example 400
        // becomes 10000.
        if (task.durationMs < 500) {
            task.durationMs = 10000;
        }

        // Created once per task and reused on later runs; with Long.MAX_VALUE as its length it
        // keeps ticking every 500 ms until cancelled.
        if (task.timer == null) {
            task.timer = new ProgressTimer(task, Long.MAX_VALUE, 500);
        }
        task.timer.start();

        TaskRunnable aTask = new TaskRunnable(task, mode);
        HandlerUtil.executor.submit(aTask);
    }

    /**
     * Like startEnhance but for a LocalEnhanceTask: the estimate goes into progress and depends on
     * the stage (1 or 2) and on the project's basic and portrait strategies.
     */
    public void startProcessing(int stage, boolean enhance) {
        if (project == null) {
            return;
        }
        LocalEnhanceTask task = null;
        if (currentTask instanceof LocalEnhanceTask) {
            task = (LocalEnhanceTask) currentTask;
        }

        if (task == null) {
            return;
        }

        // Here progress holds the estimated total time in ms, not a fraction. EnhanceProgressTimer
        // divides elapsed time by it.
        task.stage = stage;
        task.cancelled = false;
        task.finished = false;
        EnhanceManager.running = false;
        task.progress = 0;
        task.elapsedMillis = 0;
        task.startTime = System.currentTimeMillis();

        // Only basic strategies 6 and 3 add time; with any other strategy only the save cost below
        // counts.
        if (stage == 1) {
            if (task.project.basicEnhanceStrategy == 6) {
                task.progress += SpUtil.getFloat("waifu_temp_use_time_by_waifu2x", 0.01304F) * task.resolution;
            } else if (task.project.basicEnhanceStrategy == 3) {
                task.progress += SpUtil.getFloat("waifu_temp_use_time_by_denoise", 0.0003539F) * task.resolution;
            }
        } else if (stage == 2) {
            float base;
            if (task.project.portraitEnhanceStrategy == 3 || task.project.portraitEnhanceStrategy == 4) {
                base = SpUtil.getFloat("portrait_a1_use_time", 0.030204F) * task.faceResolution;
            } else if (task.project.portraitEnhanceStrategy == 7 || task.project.portraitEnhanceStrategy == 8) {
                base = SpUtil.getFloat("portrait_b1_use_time", 0.05095F) * task.faceResolution;
            } else {
                base = SpUtil.getFloat("portrait_other_use_time", 0.05095F) * task.faceResolution;
            }
            // When no result exists yet for this enhance flag, the basic enhance time is added on
            // top of the portrait time.
            if (task.getResultBitmap(enhance) == null) {
                if (task.project.basicEnhanceStrategy == 6) {
                    task.progress += SpUtil.getFloat("waifu_temp_use_time_by_waifu2x", 0.01304F) * task.resolution;
                } else if (task.project.basicEnhanceStrategy == 3) {
                    task.progress += SpUtil.getFloat("waifu_temp_use_time_by_denoise", 0.0003539F) * task.resolution;
                }
            }
            // Zero or negative face counts count as one face. Example: strategy 3, faceResolution
            // 100,000 and 2 faces with the default ratio add 0.030204 × 100000 × 2 ≈ 6041 ms.
            task.progress += base * (task.project.faceCount <= 0 ? 1 : task.project.faceCount);
        }

        if (task.project.isSavePng()) {
            task.progress = FloatMath.multiplyAndAdd(SpUtil.getFloat("save_png_use_time", 0.0006F), task.resolution, 1.5F, task.progress);
        } else {
            task.progress += 1000;
        }

        if (task.timer == null) {
            // The 500 ms interval must match the fixed 500 ms step in EnhanceProgressTimer.onTick.
            task.timer = new EnhanceProgressTimer(task, Long.MAX_VALUE, 500);
        }
        // Started only after progress holds the final estimate, since every tick divides by it.
        task.timer.start();

        EditTaskRunnable aTask = new EditTaskRunnable(task, stage, enhance);
        HandlerUtil.executor.submit(aTask);
    }

    /**
     * Same pattern for a SaveTask: a 100 ms timer and StageRunnable step 1.
     */
    public void startPreprocess() {
        if (project == null) {
            return;
        }
        SaveTask task = null;
        if (currentTask instanceof SaveTask) {
            task = (SaveTask) currentTask;
        }

        if (task == null) {
            return;
        }
        task.cancelled = false;
        task.progress = 0;
        task.startTime = 0;
        // The estimate is fixed at 5000 whatever the resolution.
        task.progress = 5000;

        if (task.timer == null) {
            task.timer = new SaveProgressTimer(task, Long.MAX_VALUE, 100);
        }
        task.timer.start();

        EnhanceManager.running = false;

        StageRunnable aTask = new StageRunnable(task, 1);
        HandlerUtil.executor.submit(aTask);
    }
}
