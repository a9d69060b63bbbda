/*
 * One Runnable type drives the DeScratchActivity steps, with kind choosing the step. Steps hand
 * off by creating another ResultLoadTask with a new kind and posting it to the main thread
 * (runOnMainDelayed, runOnUiThread) or to HandlerUtil.threadPool. Kind 1 saves the project and the
 * enhanced photo, then posts 9, which opens ShareActivity, or 10, which shows a failure toast.
 * Kind 4 reuses or builds the server task and posts 14, which shows progress and submits 16 to the
 * pool, and 16's censor check is given 20, 21 and 22 as callbacks. Every step reads and writes the
 * shared activity and its project, so each depends on what the step before it left there.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;

import app.billing.CreditManager;
import app.dialog4.ProcessingInterruptedDialog;
import app.model.ServerTask;
import app.dispatch3.DispatchTask;

import java.io.File;
import java.util.UUID;

public final class ResultLoadTask implements Runnable {
    public final int kind;
    public final DeScratchActivity activity;

    @Override
    public final void run() {
        switch (kind) {
            default:
            {
                // Kinds without their own case, including 22 (the third task given to
                // checkResultCensor in kind 16), land here and pass the current enhanceServerTask
                // to a DeScratchTask of kind 1 on the UI thread.
                DeScratchActivity activity = this.activity;
                ServerTask task = activity.project.enhanceServerTask;
                activity.runOnUiThread(new DeScratchTask(activity, task, 1));
            }
            return;
            case 0:
            {
                DeScratchActivity activity = this.activity;
                // imagePath is decoded with its rotation applied; when the result is null nothing
                // is posted, so DispatchTask never runs.
                Bitmap bitmap = BitmapUtil.decodeRotatedFile(activity.imagePath);
                if (bitmap != null) {
                    HandlerUtil.runOnMainDelayed(new DispatchTask(activity, bitmap), 0L);
                }
            }
            return;
            case 1:
            {
                DeScratchActivity activity = this.activity;
                activity.saveProject();
                Bitmap bitmap = ImageEnhancer.enhanceBasic(activity.resultBitmap,
                        activity.projectDeScratch.param);
                // If enhanceBasic returns null, 10 is posted so the saving dialog is dismissed.
                if (bitmap != null) {
                    // The enhanced bitmap is cached even if savePhoto then fails; only the save
                    // result decides between step 9 and step 10.
                    DeScratchBitmapCache.getInstance().setBitmapThree(bitmap);
                    if (MediaUtil.savePhoto(activity, bitmap,
                            activity.project.saveMimeType)) {
                        HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 9), 0L);
                    } else {
                        HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 10), 0L);
                    }
                } else {
                    HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 10), 0L);
                }
            }
            return;
            case 2:
            {
                DeScratchActivity activity = this.activity;
                // The project is written only when there is a valid result bitmap or the server
                // task reports it should be saved; either way step 13 follows and closes the
                // activity.
                if (BitmapUtil.isBitmapValid(activity.resultBitmap) || activity.project.isEnhanceServerTaskShouldSave()) {
                    activity.saveProject();
                }
                HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 13), 0L);
            }
            return;
            case 3:
            {
                DeScratchActivity activity = this.activity;
                activity.refreshState();
            }
            return;
            case 4:
            {
                DeScratchActivity activity = this.activity;
                ServerTask existingTask = activity.project.enhanceServerTask;
                // An earlier upload can be reused while its source file is still there
                boolean canReuse = existingTask != null && !TextUtils.isEmpty(existingTask.localPath) && !TextUtils.isEmpty(
                        existingTask.fileUrl) && !existingTask.isExpired() && new File(existingTask.localPath).exists();
                // Example: a task with localPath and fileUrl set, not expired and with its local
                // file on disk, is reused. If resultBitmap is already valid, state becomes 8 and
                // the result shows at once. Otherwise state goes back to 1, resultPath points at
                // server_result.jpg in the project folder, and step 14 runs the request again.
                if (canReuse) {
                    if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                        activity.project.enhanceServerTask.state = 8;
                        activity.showResult();
                    } else {
                        ServerTask task = activity.project.enhanceServerTask;
                        task.state = 1;
                        task.resultPath =
                                MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "server_result.jpg";
                        HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 14), 0L);
                    }
                } else {
                    String rootPath =
                            MediaUtil.projectDir + File.separator + activity.project.id;
                    // curOrigin is rewritten only when it is empty or its file is gone. The
                    // extension follows saveMimeType, ".jpg" for "jpeg" and ".png" for anything
                    // else, and a failed save leaves curOrigin unchanged.
                    if (TextUtils.isEmpty(activity.project.curOrigin) || !new File(activity.project.curOrigin).exists()) {
                        String curOriginPath;
                        if ("jpeg".equals(activity.project.saveMimeType)) {
                            curOriginPath =
                                    rootPath + File.separator + "curOrigin" + ".jpg";
                        } else {
                            curOriginPath =
                                    rootPath + File.separator + "curOrigin" + ".png";
                        }
                        if (BitmapUtil.saveBitmap(activity.originBitmap, curOriginPath, 100,
                                activity.project.saveMimeType)) {
                            activity.project.curOrigin = curOriginPath;
                        }
                    }
                    String srcFile =
                            MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "src" + ".jpg";
                    // originBitmap is written to src.jpg and copied to enhance.jpg, and src.jpg is
                    // deleted only after the copy succeeds.
                    if (BitmapUtil.saveBitmap(activity.originBitmap, srcFile,
                            100, activity.project.saveMimeType)) {
                        String enhanceFile =
                                MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "enhance" + ".jpg";
                        boolean flag = FileUtils.copyFile(srcFile,
                                enhanceFile);
                        if (flag) {
                            FileUtils.deleteFile(srcFile);
                        }
                        if (flag) {
                            // The new task uses enhance.jpg as its local file, has type 3 and
                            // state 1, writes its result to server_result.jpg and gets a random
                            // UUID as taskId; step 14 then runs it.
                            ServerTask newTask = new ServerTask();
                            activity.project.enhanceServerTask = newTask;
                            newTask.localPath = enhanceFile;
                            newTask.type = 3;
                            newTask.state = 1;
                            newTask.resultPath =
                                    MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "server_result" + ".jpg";
                            newTask.taskId = UUID.randomUUID().toString();
                            activity.project.enhanceServerTask = newTask;
                            HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 14), 0L);
                        } else {
                            // A failed copy leads to step 18, and a failed write of src.jpg leads
                            // to step 17; both show the same retry toast.
                            activity.runOnUiThread(new ResultLoadTask(activity, 18));
                        }
                    } else {
                        activity.runOnUiThread(new ResultLoadTask(activity, 17));
                    }
                }
            }
            return;
            case 5:
            {
                DeScratchActivity activity = this.activity;
                // serverSucceeded is set even when resultBitmap is not yet valid; in that case
                // showResult is left to a later step.
                activity.serverSucceeded = true;
                if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                    activity.showResult();
                }
            }
            return;
            case 6:
            {
                DeScratchActivity activity = this.activity;
                // On failure, success is cleared, failure is marked, the server trial is turned
                // off and progress is hidden before the retry dialog, which is created once and
                // then reused.
                activity.serverSucceeded = false;
                activity.serverFailed = true;
                activity.project.useServerTrial = false;
                activity.binding.serverLoading.setVisibility(View.GONE);
                activity.getLoadingDialog().dismiss();
                if (activity.retryDialog == null) {
                    activity.retryDialog = new ProcessingInterruptedDialog(activity,
                            new DeScratchInterruptedListener(activity));
                }
                activity.retryDialog.show();
                // enhanceServerTask must be non-null here. An unfinished task is set to state 10
                // and passed to EnhanceTaskManager.submitTask before updateServerState(false).
                if (!activity.project.enhanceServerTask.isFinished()) {
                    Project project = activity.project;
                    project.enhanceServerTask.state = 10;
                    EnhanceTaskManager.InstanceHolder.instance.submitTask(project);
                }
                activity.updateServerState(false);
            }
            return;
            case 7:
            {
                DeScratchActivity activity = this.activity;
                // This step, like steps 9, 10, 11, 13, 17, 18 and 19, skips its UI work once the
                // activity is finishing or destroyed, because these steps are posted and may run
                // after the screen has closed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.initView();
                }
            }
            return;
            case 8:
            {
                DeScratchActivity activity = this.activity;
                // Checks run in order: a model project with a valid result, then a succeeded
                // server task, shows the result. Otherwise a compliant project whose task is still
                // processing only reopens the loading dialog and returns without counting a new
                // enhance.
                if (activity.project.isModel && BitmapUtil.isBitmapValid(
                        activity.resultBitmap)) {
                    activity.showResult();
                } else {
                    ServerTask task = activity.project.enhanceServerTask;
                    if (task != null && task.isSucceeded()) {
                        activity.showResult();
                    } else {
                        if (!activity.project.isNonCompliance()) {
                            ServerTask currentTask = activity.project.enhanceServerTask;
                            if (currentTask != null && currentTask.isProcessing()) {
                                activity.getLoadingDialog().show();
                                return;
                            }
                        }
                        // Each enhance started here adds one to enhance_times_without_subscribe,
                        // counting from 0 when unset (a stored 2 becomes 3), before startEnhance
                        // runs.
                        SpUtil.putInt2("enhance_times_without_subscribe",
                                SpUtil.getInt2(
                                        "enhance_times_without_subscribe",
                                        0) + 1);
                        activity.startEnhance();
                    }
                }
            }
            return;
            case 9:
            {
                DeScratchActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getLoadingDialog().dismiss();
                    // The preview is hidden before ShareActivity opens, and its result comes back
                    // with request code 102.
                    activity.binding.previewView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(activity,
                            ShareActivity.class);
                    // bmIndex, projectType and hasPopRate are passed as fixed values, while
                    // isFromHistory and saveMimeType come from the activity.
                    intent.putExtra("bmIndex", 315);
                    intent.putExtra("isFromHistory", activity.isFromHistory);
                    intent.putExtra("saveMimeType", activity.project.saveMimeType);
                    intent.putExtra("projectType", 9);
                    intent.putExtra("hasPopRate", false);
                    activity.startActivityForResult(intent, 102);
                }
            }
            return;
            case 10:
            {
                DeScratchActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getLoadingDialog().dismiss();
                    String message =
                            activity.getString(R.string.save_failed);
                    ToastUtil2.instance.showToast(message);
                }
            }
            return;
            case 11:
            {
                DeScratchActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showResult();
                }
            }
            return;
            case 12:
            {
                DeScratchActivity activity = this.activity;
                activity.handleResult();
            }
            return;
            case 13:
            {
                DeScratchActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.previewView.setVisibility(View.GONE);
                    activity.finish();
                }
            }
            return;
            case 14:
            {
                DeScratchActivity activity = this.activity;
                // Progress is shown on this thread, then the request itself (kind 16) runs on the
                // thread pool.
                activity.getLoadingDialog().show();
                activity.binding.serverLoading.setVisibility(View.VISIBLE);
                ResultLoadTask loadTask = new ResultLoadTask(activity, 16);
                HandlerUtil.threadPool.submit(loadTask);
            }
            return;
            case 15:
            {
                DeScratchActivity activity = this.activity;
                // Step 15 saves the project and then posts 19. Step 19 opens GalleryActivity with
                // the same mime type and projectType 9, but unlike step 9 it uses startActivity
                // and expects no result.
                activity.saveProject();
                HandlerUtil.runOnMainDelayed(new ResultLoadTask(activity, 19), 0L);
            }
            return;
            case 16:
            {
                DeScratchActivity activity = this.activity;
                // The censor check runs on the original bitmap with the label 去划痕. Its three tasks
                // are 20 (dispatch the server task), 21 (hide progress and possibly call
                // addEhTime) and 22, which falls through to the default case.
                activity.checkResultCensor("去划痕", activity.originBitmap, false, new ResultLoadTask(activity, 20),
                        new ResultLoadTask(activity, 21),
                        new ResultLoadTask(activity, 22));
            }
            return;
            case 17:
            {
                Activity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
            }
            return;
            case 18:
            {
                Activity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
            }
            return;
            case 19:
            {
                DeScratchActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.previewView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(activity,
                            GalleryActivity.class);
                    intent.putExtra("isFromHistory", activity.isFromHistory);
                    intent.putExtra("saveMimeType", activity.project.saveMimeType);
                    intent.putExtra("projectType", 9);
                    activity.startActivity(intent);
                }
            }
            return;
            case 20:
            {
                DeScratchActivity activity = this.activity;
                // Only hands the project's current enhanceServerTask to
                // EnhanceTaskManager.dispatchTask; the loading dialog and serverLoading shown by
                // step 14 are left as they are.
                EnhanceTaskManager.InstanceHolder.instance.dispatchTask(activity.project, activity.project.enhanceServerTask);
            }
            return;
            case 21:
            {
                DeScratchActivity activity = this.activity;
                activity.getLoadingDialog().dismiss();
                activity.binding.serverLoading.setVisibility(View.INVISIBLE);
                // addEhTime is called only when usedEhTime is set, after the loading dialog and
                // serverLoading have been hidden.
                if (activity.usedEhTime) {
                    CreditManager.getInstance().addEhTime();
                }
            }
            return;
        }
    }

    public ResultLoadTask(final DeScratchActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
