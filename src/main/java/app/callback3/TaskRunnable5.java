/*
 * One Runnable class carrying ten deferred jobs, picked by the type code each constructor fixes (0
 * to 9). The four generic fields hold that job's owner and arguments, and run() casts them back
 * according to type. The jobs show a result dialog, restart a server task, record censor codes,
 * load bitmaps for the edit, descratch, dehaze and toon screens before a main-thread refresh, and
 * finish or fall back from a beauty export. Because the fields are typed Object, each
 * constructor's slot order and run()'s casts must stay in step for every type.
 */
package app.callback3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.beauty.ImageDrawer;
import app.beauty3.CallbackDispatcher;
import app.callback4.ResultCallback;
import app.dialog4.SaveLoadingDialog;
import app.event.CensorUpdateEvent;
import app.gfx.RenderUtils;
import app.model.ServerTask;
import app.portrait.detect.BitmapExportCallback;
import app.portrait.detect.ExportController;
import app.portrait.detect.ExportFinishTask;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.ImageServerEditActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import org.greenrobot.eventbus.EventBus;
import task.TaskPoster;

import java.io.File;

/**
 * Runnable that carries one of several deferred actions, chosen by {@link #type}.
 */
public final class TaskRunnable5 implements Runnable
{
    /**
     * Fixed by the chosen constructor and read only by the switch in run().
     */
    public final int type;

    // Generic Args
    public final Object owner;
    /**
     * What owner, callback, flag and payload hold differs by type, so check the matching
     * constructor before changing a cast in run().
     */
    public final Object callback;
    public final boolean flag;
    public final Object payload;

    // Constructors and Entry Method
    public TaskRunnable5(ImageServerEditActivity owner, Runnable runnable, boolean result, Bitmap bitmap) {
        // Type 0: an activity, an optional runnable run first, the result flag, and the bitmap for
        // the result dialog.
        this.type = 0;

        this.owner = owner;
        this.callback = runnable;
        this.flag = result;
        this.payload = bitmap;
    }
    public TaskRunnable5(EnhanceTaskManager owner, ServerTask task, boolean isScratch, Project photoObj) {
        // Type 3: callback holds the server task whose state is checked, payload holds the
        // project, and flag chooses the descratch task over the plain enhance task.
        this.type = 3;

        this.owner = owner;
        this.callback = task;
        this.flag = isScratch;
        this.payload = photoObj;
    }
    public TaskRunnable5(Project owner, String localPath, boolean enhance,
                         Runnable onCompletedRunnable) {
        // Type 2 puts the local path in payload and the completion runnable in callback, which is
        // the reverse of type 0's slot order.
        this.type = 2;

        this.owner = owner;
        this.payload = localPath;
        this.flag = enhance;
        this.callback = onCompletedRunnable;
    }
    public TaskRunnable5(boolean isScratch, Project item, Runnable onCompletedRunnable,
                         Runnable onErrorRunnable) {
        // Type 1 keeps the project in owner and the two runnables in callback and payload.
        this.type = 1;

        this.flag = isScratch;
        this.owner = item;
        this.callback = onCompletedRunnable;
        this.payload = onErrorRunnable;
    }
    public TaskRunnable5(ImageEditCache owner, boolean vip, Project item, ImageEditCache.ProcessCallback callback) {
        // Types 4 to 7 share one layout: the cache in owner, the full-load flag, the project in
        // callback, and the listener in payload.
        this.type = 4;

        this.owner = owner;
        this.flag = vip;
        this.callback = item;
        this.payload = callback;
    }
    public TaskRunnable5(DeScratchBitmapCache owner, boolean vip, Project item, DeScratchBitmapCache.BitmapCallback callback) {
        this.type = 5;

        this.owner = owner;
        this.flag = vip;
        this.callback = item;
        this.payload = callback;
    }
    public TaskRunnable5(DeHazeBitmapCache owner, boolean vip, Project item, DeHazeBitmapCache.ImageCallback callback) {
        this.type = 6;

        this.owner = owner;
        this.flag = vip;
        this.callback = item;
        this.payload = callback;
    }
    public TaskRunnable5(ProjectBitmapHolder owner, boolean vip, Project item,
                         ProjectBitmapHolder.Listener callback) {
        this.type = 7;

        this.owner = owner;
        this.flag = vip;
        this.callback = item;
        this.payload = callback;
    }
    public TaskRunnable5(BitmapExportCallback owner, Bitmap resultBmp, boolean toPng,
                          ExportController.ExportCallback runnable) {
        // Type 8: the export callback in owner, the rendered bitmap in payload, the PNG flag, and
        // the render task in callback.
        this.type = 8;

        this.owner = owner;
        this.payload = resultBmp;
        this.flag = toPng;
        this.callback = runnable;
    }
    public TaskRunnable5(ExportController.BeautyRenderTask owner,
                          SaveLoadingDialog waitDialog, Matrix matrix, boolean showAd) {
        // Type 9: the render task in owner, its wait dialog in callback, the matrix to restore in
        // payload, and the ad flag.
        this.type = 9;

        this.owner = owner;
        this.callback = waitDialog;
        this.payload = matrix;
        this.flag = showAd;
    }
    @Override
    public void run() {
        // Only type 4 assigns this variable.
        final ImageEditCache.ProcessCallback internalCallback;

        // The cases are not in numeric order, and default serves type 9.
        switch (this.type) {
            case 0:
                final ImageServerEditActivity finalActivity2 = (ImageServerEditActivity) this.owner;
                Runnable runnable = (Runnable) this.callback;
                boolean result = this.flag;
                Bitmap bitmap = (Bitmap) this.payload;
                // The runnable runs even when the activity is gone; only the dialog depends on the
                // activity being alive.
                if (runnable != null) {
                    runnable.run();
                }
                // Shows the dialog only on a live activity, so no window is opened on one that is
                // going away.
                if (!finalActivity2.isDestroyed() && !finalActivity2.isFinishing()) {
                    finalActivity2.createResultDialog(result, bitmap).show();
                    return;
                }
                return;

            case 3:
                final EnhanceTaskManager enhanceManager = (EnhanceTaskManager) this.owner;
                final ServerTask task = (ServerTask) this.callback;
                final boolean isScratch = this.flag;
                final Project item = (Project) this.payload;
                // only unfinished tasks in state 9 or 12 are restarted
                if (!task.isFinished() && task.state != 9 && task.state != 12) {
                    return;
                }
                // Maps state 9 to 7, 12 to 3 and 2 to 1. Any other finished state is dispatched
                // unchanged.
                if(task.state == 9) {
                    task.state = 7;
                }
                else if(task.state == 12) {
                    task.state = 3;
                }
                else if(task.state == 2) {
                    task.state = 1;
                }
                // The passed task only drives the state reset above; the flag picks which of the
                // project's own two tasks is dispatched.
                if (isScratch) {
                    enhanceManager.dispatchTask(item, item.enhanceDeScratchServerTask);
                }
                else {
                    enhanceManager.dispatchTask(item, item.enhanceServerTask);
                }
                break;

            case 2:
                Project photobject = (Project) this.owner;
                String localPath = (String) this.payload;
                boolean enhance = this.flag;
                Runnable completeRunnable = (Runnable) this.callback;
                // Path and censor code are both set before the event is posted, so subscribers
                // reading the project see the new state.
                photobject.nonComplianceResult = localPath;
                // Code 2 goes to resultCensor when the flag is set, otherwise to imgCensor.
                if (enhance) {
                    photobject.resultCensor = 2;
                } else {
                    photobject.imgCensor = 2;
                }
                CensorUpdateEvent censorEvent = new CensorUpdateEvent();
                EventBus.getDefault().post(censorEvent);
                // The completion runnable is optional and runs after the event.
                if (completeRunnable != null) {
                    completeRunnable.run();
                }
                break;

            case 1:
                Project photobject4 = (Project) this.owner;
                // payload is the runnable of a passed check: ImageCensorHelper hands it last, as
                // its stored code 1 runs the same one.
                Runnable runnable3 = (Runnable) this.payload;
                // Same field choice as type 2 but with code 1. No path is recorded and no
                // CensorUpdateEvent is posted.
                boolean enhance3 = this.flag;
                if (enhance3) {
                    photobject4.resultCensor = 1;
                } else {
                    photobject4.imgCensor = 1;
                }
                if (runnable3 != null) {
                    runnable3.run();
                }
                break;

             case 4:
                 final ImageEditCache imgEditCache = (ImageEditCache) this.owner;
                 final boolean useResizedSteped = this.flag;
                 final Project imgEditRef = (Project) this.callback;
                 internalCallback = (ImageEditCache.ProcessCallback) this.payload;

                 // Pauses 200 ms before loading. An interrupt is only printed and loading goes on,
                 // and types 5 to 7 repeat this pause.
                 try {
                     Thread.sleep(200L);
                 } catch (InterruptedException e5) {
                     e5.printStackTrace();
                 }

                 // Loads only with the flag set. Each of the three bitmaps is replaced only when
                 // its path is non-empty, so an empty path keeps the earlier bitmap.
                 if (useResizedSteped) {
                     if (!TextUtils.isEmpty(imgEditRef.curOrigin)) {
                         imgEditCache.mainBitmap = BitmapUtil.decodeRotatedFile(imgEditRef.curOrigin);
                     }
                     if (!TextUtils.isEmpty(imgEditRef.projectAdjust.curDeNoise)) {
                         imgEditCache.previewBitmap = BitmapUtil.decodeRotatedFile(imgEditRef.projectAdjust.curDeNoise);
                     }
                     if (!TextUtils.isEmpty(imgEditRef.projectAdjust.curOriginalSize)) {
                         imgEditCache.resultBitmap = BitmapUtil.decodeRotatedFile(imgEditRef.projectAdjust.curOriginalSize);
                     }
                 }

                 // Runs whatever the flag, and submits through getInstance() rather than through
                 // the owner reference.
                 if(imgEditRef.projectAdjust.isOptimised) {
                     ImageEditCache.getInstance().submitTask();
                 }

                 // The callback always receives true; decode results are not checked.
                 if (internalCallback != null) {
                     internalCallback.onResult(true);
                 }
                 break;

            case 5:
                final DeScratchBitmapCache deScratchCache = (DeScratchBitmapCache) this.owner;
                final boolean enhance3d = this.flag;
                final Project item3d = (Project) this.callback;
                final DeScratchBitmapCache.BitmapCallback callback = (DeScratchBitmapCache.BitmapCallback) this.payload;

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e6) {
                    e6.printStackTrace();
                }

                // Without the flag, only model projects load, and they load from the demo paths
                // with no emptiness check. Other projects load nothing, and no project keeps an
                // earlier project's result.
                deScratchCache.bitmapTwo = null;
                if (!enhance3d) {
                    if (item3d.isModel) {
                        deScratchCache.bitmapOne = BitmapUtil.decodeRotatedFile(item3d.demoOrigin);
                        deScratchCache.bitmapTwo = BitmapUtil.decodeRotatedFile(item3d.demoResult);
                    }
                } else {
                    // bitmapOne keeps its earlier value when curOrigin is empty, unlike bitmapTwo,
                    // which was cleared above.
                    if (!TextUtils.isEmpty(item3d.curOrigin)) {
                        deScratchCache.bitmapOne = BitmapUtil.decodeRotatedFile(item3d.curOrigin);
                    }
                    ServerTask enhanceTask = item3d.enhanceServerTask;
                    if (enhanceTask != null) {
                        String resultCurLocalFileOne = enhanceTask.resultPath;
                        // The result loads only when the path is non-empty, the task reports a
                        // result, and the file exists.
                        if (!TextUtils.isEmpty(resultCurLocalFileOne) && item3d.enhanceServerTask.hasResult() && new File(resultCurLocalFileOne).exists()) {
                            deScratchCache.bitmapTwo = BitmapUtil.decodeRotatedFile(resultCurLocalFileOne);
                        }
                    }
                }

                // on update complete
                if (callback != null) {
                    // The callback must be a CallbackDispatcher whose target is a
                    // DeScratchActivity, or this cast throws ClassCastException; the refresh is
                    // posted to the main thread with zero delay.
                    final DeScratchActivity finalActivity7 = (DeScratchActivity) ((CallbackDispatcher)callback).target;
                    HandlerUtil.runOnMainDelayed(new TaskRunnable3(finalActivity7, true), 0);
                }
                break;

            case 6:
                final DeHazeBitmapCache deHazeCache = (DeHazeBitmapCache) this.owner;
                final boolean enhance3i = this.flag;
                final Project item3i = (Project) this.callback;
                final DeHazeBitmapCache.ImageCallback finalCallback = (DeHazeBitmapCache.ImageCallback) this.payload;

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e6) {
                    e6.printStackTrace();
                }

                // Same demo rule as type 5, and no earlier project's results stay. Enhanced projects
                // also load the dehaze and original-size images when their paths are set.
                deHazeCache.bitmapTwo = null;
                deHazeCache.bitmapThree = null;
                if (!enhance3i) {
                    if (item3i.isModel) {
                        deHazeCache.bitmapOne = BitmapUtil.decodeRotatedFile(item3i.demoOrigin);
                        deHazeCache.bitmapTwo = BitmapUtil.decodeRotatedFile(item3i.demoResult);
                    }
                } else {
                    if (!TextUtils.isEmpty(item3i.curOrigin)) {
                        deHazeCache.bitmapOne = BitmapUtil.decodeRotatedFile(item3i.curOrigin);
                    }
                    // Each of the two extra paths is decoded only when non-empty, so a missing one
                    // leaves its slot null after the clearing above.
                    String path1 = item3i.projectDeHaze.curDeHaze;
                    if(!TextUtils.isEmpty(path1)) {
                        deHazeCache.bitmapTwo = BitmapUtil.decodeRotatedFile(path1);
                    }
                    String path2 = item3i.projectDeHaze.curOriginalSize;
                    if(!TextUtils.isEmpty(path2)) {
                        deHazeCache.bitmapThree = BitmapUtil.decodeRotatedFile(path2);
                    }
                }

                if (finalCallback != null) {
                    // The callback must be a DeHazeLoadCallback, whose activity gets the same
                    // zero-delay TaskRunnable3 refresh as type 5.
                    final DeHazeActivity finalActivity8 = ((DeHazeLoadCallback) finalCallback).activity;
                    HandlerUtil.runOnMainDelayed(new TaskRunnable3(finalActivity8, true), 0);
                }
                break;

            case 7:
                final ProjectBitmapHolder projectBitmapHolder = (ProjectBitmapHolder) this.owner;
                final boolean enhanceToon = this.flag;
                final Project toonItem = (Project) this.callback;
                final ProjectBitmapHolder.Listener listenerToon = (ProjectBitmapHolder.Listener) this.payload;

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e6) {
                    e6.printStackTrace();
                }

                // A result left by an earlier project would show as this one's.
                projectBitmapHolder.secondBitmap = null;
                if (!enhanceToon) {
                    if (toonItem.isModel) {
                        projectBitmapHolder.mainBitmap = BitmapUtil.decodeRotatedFile(toonItem.demoOrigin);
                        projectBitmapHolder.secondBitmap = BitmapUtil.decodeRotatedFile(toonItem.demoResult);
                    }
                } else {
                    if (!TextUtils.isEmpty(toonItem.curOrigin)) {
                        projectBitmapHolder.mainBitmap = BitmapUtil.decodeRotatedFile(toonItem.curOrigin);
                    }
                    // curPath stays null when the toon project has no server task, and
                    // TextUtils.isEmpty(null) then skips the load.
                    String curPath = null;
                    ServerTask toonTask = toonItem.projectToon.serverTask;
                    if(toonTask != null) {
                        curPath = toonTask.resultPath;
                    }
                    // Same three checks as type 5: a non-empty path, a reported result, and an
                    // existing file.
                    if (!TextUtils.isEmpty(curPath) && toonItem.projectToon.serverTask.hasResult()
                            && new File(curPath).exists()) {
                        projectBitmapHolder.secondBitmap = BitmapUtil.decodeRotatedFile(curPath);
                    }
                }

                if (listenerToon != null) {
                    // The listener must be a ToonLoadCallback; its activity is refreshed through
                    // ToonPhotoRunnable rather than TaskRunnable3.
                    final ToonPhotoActivity activity2 = ((ToonLoadCallback) listenerToon).activity;
                    HandlerUtil.runOnMainDelayed(new ToonPhotoRunnable(activity2, true, 4), 0);
                }
                break;

            case 8:
                final BitmapExportCallback exportCallback = (BitmapExportCallback) this.owner;
                final Bitmap resultBmp = (Bitmap) this.payload;
                final boolean toPng = this.flag;
                final ExportController.ExportCallback cb = (ExportController.ExportCallback) this.callback;
                resultBmp.getWidth();
                resultBmp.getHeight();

                // The bitmap is cached on the session first, and the PNG save reads it back from
                // there.
                EnhanceSession.getInstance().cachedResultBitmap = resultBmp;

                // Without toPng no save is attempted, and the export counts as successful.
                boolean isSaveSuccess = true;
                if (toPng) {
                    isSaveSuccess = MediaUtil.savePhoto(exportCallback.owner.activity, EnhanceSession.getInstance().cachedResultBitmap, "png");
                }

                if(isSaveSuccess) {
                    // The finish task receives RenderUtils.basePath, not a path returned by
                    // savePhoto.
                    String savePath = RenderUtils.basePath;
                    // cb must be a BeautyRenderTask; any other ExportCallback fails this cast.
                    final ExportController.BeautyRenderTask renderTask = (ExportController.BeautyRenderTask) cb;
                    // When the controller reports its activity gone, the project is not saved and
                    // no finish task is posted.
                    if (!renderTask.controller.isActivityGone()) {
                        renderTask.controller.activity.saveProject();
                        Activity hostActivity = renderTask.controller.activity;
                        app.callback.ResultCallback finishCallback = renderTask.resultCallback;
                        SaveLoadingDialog finishDialog = renderTask.waitDialog;
                        Matrix finishMatrix = renderTask.matrix;
                        boolean finishShowAd = renderTask.showAd;
                        // The finishing work runs on the UI thread with the render task's
                        // callback, dialog, matrix and ad flag.
                        hostActivity.runOnUiThread(new ExportFinishTask(renderTask.controller, finishCallback, savePath, finishDialog, finishMatrix, finishShowAd));
                    }
                }
                else {
                    ((ExportController.BeautyRenderTask) cb).asyncOnError();
                }
                break;
            default:
                // Type 9, or any code not matched above: undoes the UI after a failed export.
                final ExportController.BeautyRenderTask exportRenderTask = (ExportController.BeautyRenderTask) this.owner;
                final SaveLoadingDialog waitDialog = (SaveLoadingDialog) this.callback;
                final Matrix mat = (Matrix)this.payload;
                final boolean showAd = this.flag;

                // Reports "Failed" through TaskPoster before the dialog is dismissed.
                TaskPoster.postTask("Failed");

                waitDialog.dismiss();
                // The saved matrix is restored before the redraw below is queued, so that redraw
                // uses it.
                exportRenderTask.controller.activity.touchState.transformMatrix = mat;

                // redraw
                ImageDrawer ec = exportRenderTask.controller.presenter;
                // Queues the redraw on the presenter as a TaskRunnable3 built from the presenter
                // and the ad flag.
                ec.postEncode(new TaskRunnable3(ec, showAd));
                break;
        }
    }
}
