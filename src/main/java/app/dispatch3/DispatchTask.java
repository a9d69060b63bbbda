/*
 * Holds one deferred action as an integer kind, a target and an argument, all fixed by whichever
 * constructor built it, and run() switches on kind to carry out that action. There is exactly one
 * constructor for each kind from 0 to 29, so the casts in each branch match the parameter types
 * that constructor accepted. Most branches check that an activity is not finishing or destroyed
 * before they touch views or dialogs. Many hand follow-up work to HandlerUtil, ThreadUtil or a
 * thread pool. The retouch branches (27, 28 and default) share state through the
 * RenderManager.shared singleton.
 */
package app.dispatch3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.support.RenderCache;
import app.support.RenderManager;
import app.support.SaveTask;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.adapter.ReportFeedbackAdapter;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.http.resposeBean.ReportQueryListResponse;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.model.ProjectRetouch;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.image.ImageCache;

import app.model.ServerTask;

import app.facedetect.FaceDetectState;
import app.facedetect.FaceDetector;

import app.callback3.AdjustEditLoadTask;
import app.callback3.CallbackRouter;
import app.callback3.ColorizeRetryCallback;
import app.callback3.CompositeTaskCallback;
import app.callback3.EnhanceEditTask;
import app.callback3.EnhanceVideoTask3;
import app.callback3.FaceAnimFinishCallback;
import app.callback3.FinishDismissListener;
import app.callback3.ImportCallback;
import app.callback3.ImportDownloadCallback;
import app.callback3.ImportTaskCallback;
import app.callback3.IvCodeDownloadCallback;
import app.callback3.LoadResultCallback;
import app.callback3.RetouchActionTask;
import app.callback3.VideoExportCallback;

import app.gl.FrameBuffer;
import app.gl.GlUtils;

import app.callback4.ResultCallback;
import app.callback4.SuccessCallback;

import app.enhance.dialog.ProcessFailedDialog;

import app.dialog4.CancelableConfirmDialog;
import app.dialog4.DownloadTipsDialog;
import app.dialog4.FaceAnimShareDialog;

import app.billing.Analytics;
import app.billing.ProjectDataManager;

import util.thread.ThreadUtil;

import app.export.ActionRunnable;

import app.export2.ExportEndCause;

import app.gpu.TextureLoader;

import app.render.FrameInfo;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the given target with the given argument.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). Only the constructors set it, and each one assigns a distinct
     * value from 0 to 29. Value 29 has no case label, so the default branch handles it. Because
     * the field is final, running the same task twice repeats the same action.
     */
    public final int kind;
    /**
     * The object the action works on: an activity, a texture view, a callback, a listener or a
     * looper thread. run() casts it back to the type its constructor accepted, so the cast cannot
     * fail for an object built through these constructors.
     */
    public final Object target;
    /**
     * The second input to the action. Kinds 14 and 21 tolerate a null callback and kind 26
     * tolerates a null response. Every other branch dereferences this value without checking it.
     */
    public final Object argument;

    /**
     * Every branch ends in return, so exactly one action runs per call. The calling thread is
     * chosen by whoever runs the task. Kind 2 issues GLES20 calls, so for that kind the view's GL
     * context has to be current on the calling thread. Kind 27 can block for up to 10 seconds
     * while it waits on a latch.
     */
    @Override
    public final void run() {
        int taskKind = kind;
        // Used for a non-empty report list.
        int invisible = View.INVISIBLE;
        // Each case value matches the kind set by exactly one constructor below. Kind 29, built
        // from a RetouchActivity and a PointF, falls through to default.
        switch (taskKind) {
            case 0: {
                LooperThread looper = (LooperThread) target;
                Runnable runnable = (Runnable) argument;
                // Drop anything still queued and post only the latest runnable
                looper.handler.removeCallbacksAndMessages(null);
                // The message uses what code 0 and carries the runnable in obj. Running it is left
                // to the handler owned by the looper thread.
                Message message = looper.handler.obtainMessage(0);
                message.obj = runnable;
                looper.handler.sendMessage(message);
                return;
            }
            case 1: {
                FaceDetector.FaceDetectListener listener = (FaceDetector.FaceDetectListener) target;
                FaceInfoBean face = (FaceInfoBean) argument;
                // The success toast is shown before the listener is told, so it appears even if
                // the listener then throws.
                ToastUtil.showToastWithDuration(BaseApplication.appContext.getResources().getString(R.string.detect_success), Toast.LENGTH_SHORT);
                listener.onFaceDetected(face);
                return;
            }
            case 2: {
                AutoBeautyTextureView view = (AutoBeautyTextureView) target;
                BaseTextureView.BitmapCallback callback = (BaseTextureView.BitmapCallback) argument;
                // With no GL core the branch does nothing and the callback is never called, so a
                // caller gets no reply at all in that case.
                if (view.glCore != null) {
                    Object lock;
                    // Holding view.lock keeps any other code that synchronizes on the same lock
                    // away from the view's GL state while the export renders.
                    synchronized (lock = view.lock) {
                        FrameBuffer frameBuffer = null;
                        try {
                            // isProcessing is static on SelfieActivity. It stays true for the
                            // whole export, and the finally block clears it even after an
                            // exception.
                            SelfieActivity.isProcessing = true;
                            frameBuffer = new FrameBuffer(0);
                            int textureId = view.applyBeautyFilters(view.lastId, true);
                            // The offscreen buffer and the viewport are sized from the ImageCache
                            // bitmap, not from the view, so the export keeps the source
                            // resolution. For example, a 3000x2000 source renders into a 3000x2000
                            // target even when the view is much smaller.
                            frameBuffer.bind(ImageCache.getInstance().getBitmap().getWidth(), ImageCache.getInstance().getBitmap().getHeight());
                            GLES20.glViewport(0, 0, ImageCache.getInstance().getBitmap().getWidth(), ImageCache.getInstance().getBitmap().getHeight());
                            view.blendFilter.renderTexture(null, null, textureId);
                            // getResult() is called while the offscreen framebuffer is still
                            // bound, and unbinding happens only after that.
                            Bitmap result = view.getResult();
                            frameBuffer.unbind();
                            // The callback receives only a non-null result. A null result or any
                            // exception skips it, and exceptions are only logged.
                            if (result != null) {
                                callback.onBitmap(result);
                            }
                        } catch (Exception e) {
                            Log.e("AutoBeautyTextureView", "doExport: " + e);
                        } finally {
                            SelfieActivity.isProcessing = false;
                            // frameBuffer is still null when the FrameBuffer constructor itself
                            // threw, so destroy() is skipped in that case.
                            if (frameBuffer != null) {
                                frameBuffer.destroy();
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                AutoBeautyTextureView view = (AutoBeautyTextureView) target;
                Bitmap bitmap = (Bitmap) argument;
                if (view.glCore != null) {
                    // Replaces the view's source image. Buffers are reset and the old texture is
                    // deleted before the filters are recreated, and only then is a texture made
                    // from the new bitmap.
                    view.firstRun = true;
                    view.resetBuffers();
                    view.deleteTexture(view.lastId);
                    // -1 marks the view as holding no texture between the delete and the new
                    // createTexture call.
                    view.lastId = -1;
                    view.recreateFilters();
                    view.lastId = GlUtils.createTexture(bitmap);
                    List<FaceInfoBean> faces = view.faceInfos;
                    if (faces != null) {
                        int size = faces.size();
                        // The static BaseTextureView.instanceCount picks which detected face to
                        // initialise. With 2 faces and an instanceCount of 1, faces.get(1) is
                        // used. With an instanceCount of 2 the face step is skipped because 2 is
                        // not less than the size.
                        int index = BaseTextureView.instanceCount;
                        if (size > index) {
                            view.initFaceInfo(view.faceInfos.get(index), bitmap);
                        }
                    }
                }
                return;
            }
            case 4: {
                AdjustEditActivity activity = (AdjustEditActivity) target;
                SuccessCallback callback = (SuccessCallback) argument;
                // Denoising runs on the thread that runs this task, and only for an optimised
                // project. The result replaces the preview bitmap in the shared ImageEditCache.
                if (activity.projectAdjust.isOptimised) {
                    Bitmap bitmap = ImageEnhancer.denoiseSmart(ImageEditCache.getInstance().getMainBitmap(), false);
                    ImageEditCache.getInstance().setPreviewBitmap(bitmap);
                }
                // With a zero delay the follow-up still goes through the main-thread handler, so
                // the load task runs there after the denoise has finished.
                HandlerUtil.runOnMainDelayed(new AdjustEditLoadTask(activity, callback), 0L);
                return;
            }
            case 5: {
                AdjustEditActivity activity = (AdjustEditActivity) target;
                List faces = (List) argument;
                Objects.requireNonNull(activity);
                // Both flags of the shared FaceDetectState singleton are written before the
                // activity adds its face views.
                FaceDetectState state = FaceDetectState.INSTANCE;
                state.detected = false;
                state.failed = true;
                activity.addFaceView(faces);
                return;
            }
            case 6: {
                AdjustEditActivity activity = (AdjustEditActivity) target;
                AdjustEditActivity.ThumbRefreshCallback callback = (AdjustEditActivity.ThumbRefreshCallback) argument;
                Objects.requireNonNull(activity);
                // The thumbnail is rebuilt only when a result bitmap exists and the project is
                // optimised or filtered. If applyAdjustFilter returns null, the previous thumbnail
                // stays in the cache.
                Bitmap bitmap = ImageEditCache.getInstance().getResultBitmap();
                if (bitmap != null) {
                    ProjectAdjust projectAdjust = activity.projectAdjust;
                    if (projectAdjust.isOptimised || projectAdjust.isFiltered) {
                        Bitmap adjusted = ImageEditCache.applyAdjustFilter(
                                bitmap, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                        if (adjusted != null) {
                            ImageEditCache.getInstance().setThumbBitmap(adjusted);
                        }
                    }
                }
                // onDone() is called in every case, including when no thumbnail was rebuilt.
                callback.onDone();
                return;
            }
            case 7: {
                AlbumActivity activity = (AlbumActivity) target;
                Photo photo = (Photo) argument;
                Objects.requireNonNull(activity);
                // The download result goes to LoadResultCallback, which receives both the activity
                // and the photo being fetched.
                photo.downloadFile(new LoadResultCallback(activity, photo));
                return;
            }
            case 8: {
                ImportCallback callback = (ImportCallback) target;
                ImportParam importParam = (ImportParam) argument;
                BaseActivity activity = callback.activity;
                // The import does not start here. It goes through ImportTaskCallback, which the
                // confirm dialog is given.
                ImportTaskCallback taskCallback = new ImportTaskCallback(callback, importParam);
                Objects.requireNonNull(activity);
                new CancelableConfirmDialog(activity, R.string.use_code_secondly_tips, taskCallback).show();
                return;
            }
            case 9: {
                ImportDownloadCallback callback = (ImportDownloadCallback) target;
                String path = (String) argument;
                // Nothing happens once the activity is finishing or destroyed, so no dialog is
                // shown on a dead window.
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    // The download dialog is dismissed unconditionally, while the cancel dialog is
                    // dismissed only if it is showing.
                    BaseActivity.getDownloadPhotoDialog(callback.activity).dismiss();
                    if (BaseActivity.getCancelDownloadDialog(callback.activity).isShowing()) {
                        BaseActivity.getCancelDownloadDialog(callback.activity).dismiss();
                    }
                    BaseActivity activity = callback.activity;
                    // The router carries the downloaded path to whatever the tips dialog triggers.
                    CallbackRouter router = new CallbackRouter(callback, path);
                    Objects.requireNonNull(activity);
                    new DownloadTipsDialog(activity, R.string.download_sucess_tips, router).show();
                }
                return;
            }
            case 10: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                ServerTask task = (ServerTask) argument;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The server button is turned off before the failure dialog is shown.
                    activity.setServerButtonState(false);
                    // INVISIBLE rather than GONE, so the tip keeps its layout space.
                    activity.processTipView.setVisibility(View.INVISIBLE);
                    String title = activity.getString(R.string.server_error_upload_title);
                    String tip = activity.getString(R.string.server_error_upload_tip);
                    // The texts are chosen from task.state. A state of 4 keeps the upload texts, 5
                    // or 6 picks the process texts, and 9 picks the download texts. Any other
                    // state keeps the upload texts set just above. For example, a state of 6 shows
                    // the process title and tip and logs one analytics event.
                    int errorCode = task.state;
                    if (errorCode != 4) {
                        if (errorCode != 5 && errorCode != 6) {
                            if (errorCode == 9) {
                                title = activity.getString(R.string.server_error_download_title);
                                tip = activity.getString(R.string.server_error_download_tip);
                            }
                        } else {
                            title = activity.getString(R.string.server_error_process_title);
                            tip = activity.getString(R.string.server_error_process_tip);
                            // An analytics event is logged only for states 4, 5 and 6. State 9 and
                            // other states log nothing here.
                            Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_\u8d85\u5206_\u5904\u7406\u5931\u8d25\u5f39\u7a97", "2.6");
                        }
                    } else {
                        title = activity.getString(R.string.server_error_upload_title);
                        tip = activity.getString(R.string.server_error_upload_tip);
                        Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_\u8d85\u5206_\u4e0a\u4f20\u5931\u8d25\u5f39\u7a97", "2.6");
                    }
                    // The progress dialog is dismissed before the failure dialog opens. The retry
                    // callback wraps the same ServerTask, so a retry can reuse it.
                    activity.getServerProgressDialog().dismiss();
                    new ProcessFailedDialog(activity, title, tip, new ColorizeRetryCallback(activity, task)).show();
                }
                return;
            }
            case 11: {
                Activity activity = (ColorizeEditActivity) target;
                Runnable runnable = (Runnable) argument;
                // The runnable runs synchronously on the current thread, and only while the
                // activity is alive. Otherwise it is dropped without notice.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    runnable.run();
                }
                return;
            }
            case 12: {
                ColorizeEditActivity.TaskListener listener = (ColorizeEditActivity.TaskListener) target;
                String text = (String) argument;
                ColorizeEditActivity activity = listener.activity;
                Objects.requireNonNull(activity);
                return;
            }
            case 13: {
                CompositeEditActivity activity = (CompositeEditActivity) target;
                ServerTask task = (ServerTask) argument;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Unlike kind 10, one analytics event is logged for every failure, before any
                    // state check. Its name is built from the task's type name.
                    Analytics.logEvent("\u5bfc\u5165\u7167\u7247_\u7f16\u8f91\u9875_" + activity.getTypeName(activity.getTaskType(task)) + "_\u5931\u8d25", "5.2");
                    activity.binding.processTipView.setVisibility(View.INVISIBLE);
                    String title = activity.getString(R.string.server_error_upload_title);
                    String tip = activity.getString(R.string.server_error_upload_tip);
                    // The state-to-text mapping is the same as in kind 10: 4 for upload, 5 or 6
                    // for process, 9 for download, and the upload texts for anything else. No
                    // per-state events are logged here.
                    int errorCode = task.state;
                    if (errorCode != 4) {
                        if (errorCode != 5 && errorCode != 6) {
                            if (errorCode == 9) {
                                title = activity.getString(R.string.server_error_download_title);
                                tip = activity.getString(R.string.server_error_download_tip);
                            }
                        } else {
                            title = activity.getString(R.string.server_error_process_title);
                            tip = activity.getString(R.string.server_error_process_tip);
                        }
                    } else {
                        title = activity.getString(R.string.server_error_upload_title);
                        tip = activity.getString(R.string.server_error_upload_tip);
                    }
                    activity.getProcessDialog().dismiss();
                    // A retry goes through CompositeTaskCallback, which is given the same task.
                    new ProcessFailedDialog(activity, title, tip, new CompositeTaskCallback(activity, task)).show();
                }
                return;
            }
            case 14: {
                DeHazeActivity activity = (DeHazeActivity) target;
                SuccessCallback callback = (SuccessCallback) argument;
                // This branch is guarded by the activity's released flag rather than by its
                // lifecycle state.
                if (!activity.released) {
                    activity.updateLoadingState(true, true);
                    activity.getProgressDialog().dismiss();
                    activity.getLoadingDialog().dismiss();
                    // The cached bitmapFive is shown in the contrast view first. The stored result
                    // is then a separate copy.
                    activity.binding.contrastView.updateResultBitmap(DeHazeBitmapCache.getInstance().bitmapFive, true, true, false, false);
                    // copy() returns a new bitmap in the origin bitmap's config, and isMutable is
                    // false. That copy is stored both as resultBitmap and as bitmapTwo in the
                    // cache.
                    activity.resultBitmap = DeHazeBitmapCache.getInstance().bitmapFive.copy(activity.originBitmap.getConfig(), false);
                    DeHazeBitmapCache.getInstance().setBitmapTwo(activity.resultBitmap);
                    // The saved intensity is reapplied after the new result is in place, and the
                    // UI is refreshed after that.
                    activity.applyIntensity(activity.projectDeHaze.param);
                    activity.updateUi();
                    // The callback is optional. It runs last, only when the activity has not been
                    // released.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                return;
            }
            case 15: {
                DeScratchActivity activity = (DeScratchActivity) target;
                Bitmap bitmap = (Bitmap) argument;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The same bitmap becomes the activity's origin, bitmapOne in the cache, the
                    // contrast view's original and the contrast filter's bitmap.
                    activity.originBitmap = bitmap;
                    DeScratchBitmapCache.getInstance().setBitmapOne(activity.originBitmap);
                    activity.binding.contrastView.setOriginBm(activity.originBitmap);
                    activity.contrastFilter.setBitmap(activity.originBitmap, false);
                    activity.contrastFilter.setSubLine(1.0f);
                    // The filter group is installed only after the contrast filter has its bitmap
                    // and sub line.
                    activity.binding.contrastView.setFilter(activity.filterGroup);
                    // GONE rather than INVISIBLE, so the loading view gives up its layout space.
                    activity.binding.loadingView.setVisibility(View.GONE);
                }
                return;
            }
            case 16: {
                EnhanceEditActivity activity = (EnhanceEditActivity) target;
                Bitmap bitmap = (Bitmap) argument;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    GlEhContrastView editView = activity.editView;
                    // The flash starts before the result bitmap is swapped in.
                    editView.ivFlash.setVisibility(View.VISIBLE);
                    editView.ivFlash.playAnimation();
                    activity.editView.setResultBitmap(bitmap, false, true, false);
                    // onEnhanceFinished() runs before the contrast mode and the after-mode
                    // selection are set.
                    activity.onEnhanceFinished();
                    activity.editView.setContrastMode(1);
                    activity.editView.selectAfterMode();
                }
                // This is posted 640 ms later even when the activity is finishing or destroyed,
                // because it sits outside the guard.
                HandlerUtil.runOnMainDelayed(new EnhanceEditTask(activity, 24), 640L);
                return;
            }
            case 17: {
                EnhanceEditActivity.TaskListener listener = (EnhanceEditActivity.TaskListener) target;
                String text = (String) argument;
                EnhanceEditActivity activity = listener.activity;
                Objects.requireNonNull(activity);
                return;
            }
            case 18: {
                EnhanceVideoActivity activity = (EnhanceVideoActivity) target;
                ServerTask task = (ServerTask) argument;
                // Marks which of the two preview server tasks has finished. A flag is set only
                // when the task id matches and the task's local file exists on disk.
                ProjectVideoEnhance enhance = activity.videoEnhance;
                if (enhance != null) {
                    String taskId = task.taskId;
                    if (taskId != null) {
                        ServerTask preVideoEnhanceServerTask1 = enhance.preVideoEnhanceServerTask1;
                        if (preVideoEnhanceServerTask1 != null && taskId.equals(preVideoEnhanceServerTask1.taskId) && new File(activity.videoEnhance.preVideoEnhanceServerTask1.localPath).exists()) {
                            // The ready flags live on the activity and build up across calls. For
                            // example, one call for task 1 sets task1Ready, and a later call for
                            // task 2 sets task2Ready and triggers the next step.
                            activity.task1Ready = true;
                        }
                        ServerTask preVideoEnhanceServerTask2 = activity.videoEnhance.preVideoEnhanceServerTask2;
                        if (preVideoEnhanceServerTask2 != null && task.taskId.equals(preVideoEnhanceServerTask2.taskId) && new File(activity.videoEnhance.preVideoEnhanceServerTask2.localPath).exists()) {
                            activity.task2Ready = true;
                        }
                    }
                }
                // This check runs even when videoEnhance or the task id is null. Once both flags
                // are true, every later call posts EnhanceVideoTask3 again.
                if (activity.task1Ready && activity.task2Ready) {
                    HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(activity, 6), 0L);
                }
                return;
            }
            case 19: {
                VideoExportCallback callback = (VideoExportCallback) target;
                ExportEndCause cause = (ExportEndCause) argument;
                if (!callback.activity.isDestroyed() && !callback.activity.isFinishing()) {
                    int errCode = cause.errCode;
                    // An error code of 1000 takes the result path. 1001 does nothing, and any
                    // other code submits ActionRunnable to the thread pool.
                    if (errCode == 1000) {
                        // The server task type is changed before the asynchronous save, so the
                        // saved project carries type 11.
                        callback.activity.project.projectVideoEnhance.enhanceVideoServerTask.type = 11;
                        ProjectDataManager.getInstance().saveProjectAsync(callback.activity.project);
                        Intent intent = new Intent(callback.activity, EhVideoResultActivity.class);
                        // Only the project id is passed to the result activity, under the key
                        // curProjectId. The export activity is then finished.
                        intent.putExtra("curProjectId", callback.activity.project.id);
                        callback.activity.startActivity(intent);
                        callback.activity.finish();
                    } else if (errCode != 1001) {
                        ActionRunnable runnable = new ActionRunnable(callback);
                        HandlerUtil.threadPool.submit(runnable);
                    }
                }
                return;
            }
            case 20: {
                FaceAnimActivity activity = (FaceAnimActivity) target;
                List faces = (List) argument;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    ToastUtil.showToastWithDuration(activity.getString(R.string.detect_success), Toast.LENGTH_SHORT);
                    activity.hideDetectingView();
                    FaceDetectState state = FaceDetectState.INSTANCE;
                    // The shared detection flags are written before the faces are shown.
                    state.detected = false;
                    state.failed = true;
                    activity.showFaces(faces, null);
                    int size = faces.size();
                    // The event name ends with the face count, but counts above 5 use a fixed
                    // label. For example, 3 faces append "3", while 7 faces append the label.
                    Analytics.logEvent(new StringBuilder().append("FA\u7f16\u8f91\u9875_\u4eba\u8138\u6570\u91cf_").append(size > 5 ? "\u5927\u4e8e5" : (Object) Integer.valueOf(size)).toString(), "2.7");
                }
                return;
            }
            case 21: {
                FaceAnimActivity activity = (FaceAnimActivity) target;
                ResultCallback callback = (ResultCallback) argument;
                // There is no lifecycle guard here. The current origin is saved before the
                // project, and the project save is asynchronous.
                Objects.requireNonNull(activity);
                ProjectDataManager.getInstance().saveCurOrigin(activity.project, activity.getCurOrigin());
                ProjectDataManager.getInstance().saveProjectAsync(activity.project);
                if (callback != null) {
                    // The callback receives the project right away, possibly before the
                    // asynchronous save has finished.
                    callback.onResult(activity.project);
                }
                return;
            }
            case 22: {
                FaceAnimFinishActivity activity = (FaceAnimFinishActivity) target;
                View view = (View) argument;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The dialog is given the result path, whether the face animation has music,
                    // and the current state of the sound switch.
                    FaceAnimShareDialog dialog = new FaceAnimShareDialog(
                            activity,
                            activity.project.projectFaceAnim.resultPath,
                            activity.getFaceAnim().music != null,
                            activity.binding.soundSwitch.isSelected());
                    // The callback and the dismiss listener are attached before show(), so the
                    // dialog never appears without them.
                    dialog.callback = new FaceAnimFinishCallback(activity, 0);
                    dialog.setOnDismissListener(new FinishDismissListener(activity, dialog));
                    dialog.show();
                    // The view is re-enabled only inside the guard. When the activity is
                    // finishing, it is left as it was.
                    view.setEnabled(true);
                }
                return;
            }
            case 23: {
                GalleryActivity activity = (GalleryActivity) target;
                View view = (View) argument;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // BitmapDrawable is given the activity's resources so the blurred bitmap is
                    // scaled for the screen density.
                    view.setBackground(new BitmapDrawable(activity.getResources(), activity.blurredBackground));
                }
                return;
            }
            case 24: {
                IvCodeDownloadCallback callback = (IvCodeDownloadCallback) target;
                String path = (String) argument;
                // This mirrors kind 9, but the dialogs come from IvCodeImportActivity.
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    IvCodeImportActivity.getDownloadDialog(callback.activity).dismiss();
                    if (IvCodeImportActivity.getCancelDialog(callback.activity).isShowing()) {
                        IvCodeImportActivity.getCancelDialog(callback.activity).dismiss();
                    }
                    IvCodeImportActivity activity = callback.activity;
                    CallbackRouter router = new CallbackRouter(callback, path);
                    Objects.requireNonNull(activity);
                    new DownloadTipsDialog(activity, R.string.download_sucess_tips, router).show();
                }
                return;
            }
            case 25: {
                Activity activity = (MainActivity) target;
                FaceAnim faceAnim = (FaceAnim) argument;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, AlbumActivity.class);
                // putExtra must accept FaceAnim as one of its supported value types. Mode 5 is
                // read by AlbumActivity. There is no lifecycle guard here.
                intent.putExtra("FaceAnim", faceAnim);
                intent.putExtra("mode", 5);
                activity.startActivity(intent);
                return;
            }
            case 26: {
                ReportResultActivity activity = (ReportResultActivity) target;
                ReportQueryListResponse response = (ReportQueryListResponse) argument;
                Objects.requireNonNull(activity);
                List<ReportQueryListResponse.ReportInfoVO> reportInfos;
                // Handles one page of reports. A page counts as new only when the id of its last
                // item differs from lastReportId. For example, with lastReportId 40 a page ending
                // in 50 is appended and lastReportId becomes 50. A later page that again ends in
                // 50 disables load-more instead.
                if (response != null && (reportInfos = response.reportInfos) != null && reportInfos.size() != 0) {
                    List<ReportQueryListResponse.ReportInfoVO> items = response.reportInfos;
                    long lastId = items.get(items.size() - 1).id;
                    if (activity.lastReportId == lastId) {
                        SmartRefreshLayout refreshLayout = activity.binding.refreshLayout;
                        refreshLayout.setEnableLoadMore(false);
                        ToastUtil.showToastWithDuration("\u5df2\u7ecf\u5230\u5e95\u5566~", Toast.LENGTH_SHORT);
                    } else {
                        activity.lastReportId = (int) lastId;
                        activity.reportList.addAll(response.reportInfos);
                    }
                } else {
                    // A null or empty response also disables load-more. The end-of-list toast
                    // appears only if reports are already held, so an empty first load shows just
                    // the empty view.
                    SmartRefreshLayout refreshLayout = activity.binding.refreshLayout;
                    refreshLayout.setEnableLoadMore(false);
                    if (activity.reportList.size() != 0) {
                        ToastUtil.showToastWithDuration("\u5df2\u7ecf\u5230\u5e95\u5566~", Toast.LENGTH_SHORT);
                    }
                }
                // The load-more spinner is finished on every path, whether a page was appended or
                // the end was reached.
                activity.binding.refreshLayout.finishLoadMore(true);
                // The empty view is VISIBLE only when no reports are held, otherwise INVISIBLE, so it
                // keeps its layout space.
                activity.binding.emptyView.setVisibility(activity.reportList.size() == 0 ? View.VISIBLE : invisible);
                ReportFeedbackAdapter adapter = activity.adapter;
                List<ReportQueryListResponse.ReportInfoVO> reports = activity.reportList;
                // The adapter's list is rebuilt in full from the activity's list, and the whole
                // list is then refreshed.
                adapter.reportList.clear();
                adapter.reportList.addAll(reports);
                adapter.notifyDataSetChanged();
                // The loading view's background is made transparent before the view is hidden.
                activity.binding.loadingView.setBackgroundColor(Color.TRANSPARENT);
                activity.binding.loadingView.setVisibility(View.GONE);
                // As on the error path: the white mask goes and the list is shown.
                activity.binding.loadingMask.setVisibility(View.GONE);
                activity.binding.resultLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 27: {
                RetouchActivity activity = (RetouchActivity) target;
                BitmapFactory.Options options = (BitmapFactory.Options) argument;
                Objects.requireNonNull(activity);
                // The aspect ratio comes from the decode options' out dimensions. For example,
                // 4000x3000 gives 1.333. Each of the three rects comes from its own fitRect call
                // inside the container.
                float ratio = options.outWidth * 1.0F / options.outHeight;
                activity.frameRect = GeometryUtil.fitRect(activity.container.getWidth(), activity.container.getHeight(), ratio);
                activity.displayRect = GeometryUtil.fitRect(activity.container.getWidth(), activity.container.getHeight(), ratio);
                activity.curFrameRect = GeometryUtil.fitRect(activity.container.getWidth(), activity.container.getHeight(), ratio);
                // A new, uncropped image is loaded scaled to maxLengthAfterScale. History or
                // cropped images are decoded with rotation instead.
                if (!activity.isFromHistory && !activity.isCropped) {
                    activity.originBitmap = BitmapUtil.loadBitmap(activity.imagePath, activity.maxLengthAfterScale, new String[]{"png"});
                } else {
                    activity.originBitmap = BitmapUtil.decodeRotatedFile(activity.imagePath);
                }
                RenderManager renderManager = RenderManager.shared;
                Project project = activity.project;
                Bitmap bitmap = activity.originBitmap;
                Objects.requireNonNull(renderManager);
                // The shared RenderManager is reset only when both the bitmap and the project are
                // present. Otherwise it keeps its previous state.
                if (bitmap != null && project != null) {
                    // The old preview and decoded bitmaps are recycled before new ones replace
                    // them.
                    renderManager.recycleBitmap(renderManager.previewBitmap);
                    renderManager.recycleBitmap(renderManager.decodedBitmap);
                    renderManager.project = project;
                    // These counters and the frame limit are static, so resetting them affects
                    // every user of RenderManager.
                    RenderManager.frameLimit = 30;
                    RenderManager.uploadCount = 0;
                    RenderManager.saveCount = 0;
                    renderManager.previewBitmap = bitmap;
                    renderManager.previewPath = FileUtils.getTempPath() + "sourceImage.png";
                    FileUtils.getTempPath();
                    renderManager.sourcePath = FileUtils.getTempPath() + "backImage.png";
                    // The decoded bitmap is a mutable copy of the preview. Its save task and the
                    // preview's save task go to the scheduler with ids 0 and 1.
                    Bitmap bitmap1 = renderManager.previewBitmap.copy(renderManager.previewBitmap.getConfig(), true);
                    renderManager.recycleBitmap(renderManager.decodedBitmap);
                    renderManager.decodedBitmap = bitmap1;
                    SaveTask saveTask = new SaveTask(renderManager, bitmap1, 0);
                    ThreadUtil.scheduler.execute(saveTask);
                    Bitmap bitmap2 = renderManager.previewBitmap = renderManager.previewBitmap;
                    SaveTask saveTask2 = new SaveTask(renderManager, bitmap2, 1);
                    ThreadUtil.scheduler.execute(saveTask2);
                    Bitmap snapshot = renderManager.snapshot;
                    // An existing snapshot with a positive width is reset from the preview.
                    // Otherwise a new ARGB_8888 bitmap of the preview's size is made and filled
                    // black.
                    if (snapshot != null && snapshot.getWidth() > 0) {
                        renderManager.resetSnapshot(renderManager.previewBitmap);
                    } else {
                        renderManager.snapshot = Bitmap.createBitmap(renderManager.previewBitmap.getWidth(), renderManager.previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(renderManager.snapshot);
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        paint.setColor(Color.BLACK);
                        canvas.drawRect(new Rect(0, 0, renderManager.previewBitmap.getWidth(), renderManager.previewBitmap.getHeight()), paint);
                        canvas.save();
                    }
                }
                activity.tempPath = FileUtils.getTempPath() + ".png";
                activity.cachePath = FileUtils.getTempPath() + "_back.png";
                // Without an origin bitmap the UI is told right away and none of the steps below
                // run.
                if (activity.originBitmap == null) {
                    activity.postResultToUi(true);
                    return;
                }
                // The origin is written to both the temp path and the cache path before any copies
                // are made from it.
                BitmapUtil.saveAsPng(activity.originBitmap, activity.tempPath);
                BitmapUtil.saveAsPng(activity.originBitmap, activity.cachePath);
                Bitmap bitmap1 = activity.originBitmap;
                activity.baseBitmap = bitmap1.copy(bitmap1.getConfig(), true);
                // For an uncropped history project the result is decoded from the saved result
                // path. In every other case it starts as a mutable copy of the origin.
                if (activity.isFromHistory && !activity.isCropped) {
                    activity.resultBitmap = BitmapUtil.decodeRotatedFile(activity.project.projectRetouch.resultPath);
                } else {
                    Bitmap bitmap2 = activity.originBitmap;
                    activity.resultBitmap = bitmap2.copy(bitmap2.getConfig(), true);
                }
                GeometryUtil.FloatRect rect = activity.displayRect;
                // The magnifier bitmap takes the display rect's size truncated to int, so a width
                // of 1080.6 becomes 1080.
                activity.magnifierBitmap = Bitmap.createBitmap((int) rect.width, (int) rect.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(activity.magnifierBitmap);
                if (activity.paint == null) {
                    activity.paint = new Paint();
                    activity.paint.setFilterBitmap(true);
                }
                // The xfermode is cleared so the base bitmap is drawn plainly. The filtering paint
                // scales the whole base bitmap into the display rect.
                activity.paint.setXfermode(null);
                GeometryUtil.FloatRect fitted;
                canvas.drawBitmap(activity.baseBitmap, new Rect(0, 0, activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight()), new RectF(0.0F, 0.0F, (fitted = activity.displayRect).width, fitted.height), activity.paint);
                Bitmap bitmap2 = activity.originBitmap;
                if (bitmap2 == null) {
                    activity.postResultToUi(true);
                } else {
                    if (!activity.isCropped) {
                        // A history project restores the album size, crop rect and matrix.
                        // hasCropInfo becomes true only when both the rect and the matrix are
                        // non-null.
                        if (activity.isFromHistory) {
                            ProjectRetouch projectRetouch = activity.project.projectRetouch;
                            activity.imageWidth = projectRetouch.albumPhotoW;
                            activity.imageHeight = projectRetouch.albumPhotoH;
                            RectF croppedRect = activity.cropRect = projectRetouch.croppedRect;
                            float[] matrix = activity.cropMatrix = projectRetouch.matrixValue;
                            if (croppedRect != null && matrix != null) {
                                activity.hasCropInfo = true;
                            }
                        }
                        // When no size is known yet, it is taken from the origin bitmap and
                        // written back to the project, and the bitmaps are saved.
                        if (activity.imageWidth == 0 || activity.imageHeight == 0) {
                            activity.sourceBitmap = bitmap2.copy(bitmap2.getConfig(), true);
                            activity.imageWidth = activity.originBitmap.getWidth();
                            int height = activity.imageHeight = activity.originBitmap.getHeight();
                            ProjectRetouch projectRetouch = activity.project.projectRetouch;
                            projectRetouch.albumPhotoW = activity.imageWidth;
                            projectRetouch.albumPhotoH = height;
                            activity.saveBitmaps(activity.originBitmap);
                        }
                    }
                    // For a cropped image the size is read back from the project, if it is still
                    // zero at this point.
                    if (activity.imageWidth == 0 || activity.imageHeight == 0) {
                        ProjectRetouch projectRetouch = activity.project.projectRetouch;
                        activity.imageWidth = projectRetouch.albumPhotoW;
                        activity.imageHeight = projectRetouch.albumPhotoH;
                    }
                    Log.e("RetouchActivity", "resize: " + activity.originBitmap.getWidth() + ", " + activity.originBitmap.getHeight() + " / " + activity.baseBitmap.getWidth() + ", " + activity.baseBitmap.getHeight() + " / " + activity.frameRect.width + ", " + activity.frameRect.height + " / " + activity.displayRect.width + ", " + activity.displayRect.height);
                    Bitmap snapshot = RenderManager.shared.snapshot;
                    if (snapshot != null) {
                        // The overlay is a mutable copy of the shared snapshot, and kind 28 later
                        // loads it as the reserve texture.
                        activity.overlayBitmap = snapshot.copy(snapshot.getConfig(), true);
                    }
                    Bitmap snapshot2 = RenderManager.shared.snapshot;
                    if (snapshot2 != null && snapshot2.getWidth() != 0) {
                        try {
                            // This waits up to 10 seconds on the activity's latch, blocking this
                            // thread. On a timeout the UI is told directly. Otherwise
                            // RetouchActionTask runs on the main thread.
                            if (!activity.readyLatch.await(10L, TimeUnit.SECONDS)) {
                                activity.postResultToUi(true);
                            } else {
                                ThreadUtil.runOnMain(new RetouchActionTask(activity, 26));
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        activity.postResultToUi(true);
                    }
                }
                return;
            }
            case 28: {
                RetouchActivity activity = (RetouchActivity) target;
                Bitmap[] bitmaps = (Bitmap[]) argument;
                // isRenderDone stays false until the new frame has been pushed and the surface
                // updated.
                activity.isRenderDone = false;
                RenderManager renderManager = RenderManager.shared;
                // The outgoing active texture becomes the frame's previous texture, and the old
                // reserve texture becomes the spare.
                activity.lastTextureId = renderManager.activeTexture;
                renderManager.spareTexture = renderManager.reserveTexture;
                // Only bitmaps[0] is used, so the array must hold at least one element. The
                // reserve texture comes from activity.overlayBitmap, not from the array.
                renderManager.activeTexture = TextureLoader.loadTexture(bitmaps[0], -1, true);
                renderManager.reserveTexture = TextureLoader.loadTexture(activity.overlayBitmap, -1, false);
                // A new frame buffer is created for this frame, while the activity's current
                // buffer is recorded as the previous one.
                GLFrameBuffer buffer = new GLFrameBuffer();
                int previousTexture = activity.lastTextureId;
                int activeTexture = renderManager.activeTexture;
                GLFrameBuffer previousBuffer = activity.frameBufferA;
                int spareTexture = renderManager.spareTexture;
                int reserveTexture = renderManager.reserveTexture;
                // Keep the undo stack bounded: drop the oldest frame when full
                if (renderManager.undoStack.size() >= renderManager.maxConcurrent) {
                    // index 0 holds the oldest frame. For example, with maxConcurrent at 10 and 10
                    // frames stored, one frame is released before the new one is added, leaving
                    // 10.
                    FrameInfo oldest = renderManager.undoStack.get(0);
                    renderManager.undoStack.remove(oldest);
                    renderManager.releaseFrame(oldest);
                }
                // The frame records the previous and current textures and buffers, so undoing it
                // can restore the state before this change.
                FrameInfo frame = new FrameInfo(2, previousTexture, activeTexture, previousBuffer, buffer, spareTexture, reserveTexture);
                renderManager.undoStack.add(frame);
                renderManager.flushStacks();
                // The new buffer replaces frameBufferA only after the frame holding the old buffer
                // has been pushed.
                activity.frameBufferA = buffer;
                activity.surfaceView.updateTexture(activity.surfaceTexture);
                // The shared render cache is released before the render is marked done.
                RenderCache.instance.release();
                activity.isRenderDone = true;
                return;
            }
            default: {
                RetouchActivity activity = (RetouchActivity) target;
                PointF point = (PointF) argument;
                activity.isRenderDone = false;
                // The new point is set before the surface is asked to redraw. isRenderDone is
                // false for the duration.
                activity.cleanserProgram.setCurrPoint(point);
                activity.surfaceView.updateTexture(activity.surfaceTexture);
                activity.isRenderDone = true;
                return;
            }
        }
    }

    /**
     * Kind 3 swaps this bitmap in as the view's source texture.
     */
    public DispatchTask(AutoBeautyTextureView target, Bitmap argument) {
        kind = 3;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 2 renders the beautified image offscreen and passes the result to this callback.
     */
    public DispatchTask(AutoBeautyTextureView target, BaseTextureView.BitmapCallback argument) {
        kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(AdjustEditActivity target, AdjustEditActivity.ThumbRefreshCallback argument) {
        kind = 6;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 5 passes this list to the activity's addFaceView.
     */
    public DispatchTask(AdjustEditActivity target, List argument) {
        kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(AdjustEditActivity target, SuccessCallback argument) {
        kind = 4;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 7 starts downloading this photo's file.
     */
    public DispatchTask(AlbumActivity target, Photo argument) {
        kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(ColorizeEditActivity.TaskListener target, String argument) {
        kind = 12;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(ColorizeEditActivity target, ServerTask argument) {
        kind = 10;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 11 runs this runnable only while the activity is alive.
     */
    public DispatchTask(ColorizeEditActivity target, Runnable argument) {
        kind = 11;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(CompositeEditActivity target, ServerTask argument) {
        kind = 13;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(DeHazeActivity target, SuccessCallback argument) {
        kind = 14;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 15 makes this bitmap the activity's origin image.
     */
    public DispatchTask(DeScratchActivity target, Bitmap argument) {
        kind = 15;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(EnhanceEditActivity.TaskListener target, String argument) {
        kind = 17;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 16 shows this bitmap as the enhanced result.
     */
    public DispatchTask(EnhanceEditActivity target, Bitmap argument) {
        kind = 16;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(EnhanceVideoActivity target, ServerTask argument) {
        kind = 18;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 20 shows these faces. The list must be non-null because its size is read.
     */
    public DispatchTask(FaceAnimActivity target, List argument) {
        kind = 20;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(FaceAnimActivity target, ResultCallback argument) {
        kind = 21;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(FaceAnimFinishActivity target, View argument) {
        kind = 22;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(GalleryActivity target, View argument) {
        kind = 23;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(MainActivity target, FaceAnim argument) {
        kind = 25;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 26 accepts a null response and treats it as the end of the list.
     */
    public DispatchTask(ReportResultActivity target, ReportQueryListResponse argument) {
        kind = 26;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 27 reads only outWidth and outHeight from these options.
     */
    public DispatchTask(RetouchActivity target, BitmapFactory.Options argument) {
        kind = 27;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 29 has no case label in run(), so it is the only kind served by the default branch.
     */
    public DispatchTask(RetouchActivity target, PointF argument) {
        kind = 29;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 28 uses only the first element of this array.
     */
    public DispatchTask(RetouchActivity target, Bitmap[] argument) {
        kind = 28;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 0 replaces whatever the looper's handler still has queued with this runnable.
     */
    public DispatchTask(LooperThread target, Runnable argument) {
        kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(FaceDetector.FaceDetectListener target, FaceInfoBean argument) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(ImportCallback target, ImportParam argument) {
        kind = 8;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 19 reads the error code from this cause.
     */
    public DispatchTask(VideoExportCallback target, ExportEndCause argument) {
        kind = 19;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(ImportDownloadCallback target, String argument) {
        kind = 9;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 24 hands this path on to a tips dialog once the download finishes.
     */
    public DispatchTask(IvCodeDownloadCallback target, String argument) {
        kind = 24;
        this.target = target;
        this.argument = argument;
    }
}
