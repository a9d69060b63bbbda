/*
 * Each constructor fixes a kind from 0 to 20 and stores a target and an argument for that kind.
 * Each interface method casts those fields back to the types that kind was built with. onDismissed
 * serves the dialog kinds, accept serves report kinds 14 to 17, success serves kinds 3, 9, 10 and
 * 13, onFinish serves kinds 7 and 11, onConsumed serves kind 2 and setResult serves kind 20. A
 * router must therefore only be registered for callbacks its kind handles. Many branches do not do
 * their work inline: they pass it on as a new runnable posted to the main handler, a view, the UI
 * thread or the shared thread pool.
 */
package app.callback3;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.dialog.report.ReportFailDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.utils.FileUtil;

import app.album.listener.DialogUpdateTask;
import app.album.listener.SlEditTask;
import app.callback4.SuccessNotifier;
import function.ResultCallback;
import app.dialog4.ActionDialog;
import app.dialog4.BaseDialog;
import app.dialog4.CameraDialog;
import app.dialog4.TwoButtonDialog;
import app.dialog4.DeletePromptDialog;
import app.dialog4.PreviewDialog;
import app.dialog4.ProgressDialog;
import app.dialog4.CancelableProgressDialog;
import app.dispatch3.DispatchTask;
import app.dispatch4.UiUpdateTask;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MetadataManager;
import app.report.ReportCallbackAdapter;
import app.report.ReportSession;
import app.task4.TaskRunnable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

// One callback object for many call sites; kind selects the target/argument pair and branch.
public final class CallbackRouter implements ActionDialog.Callback, BaseDialog.Callback, ProCardManager.ConsumeCallback, SuccessNotifier, BaseTextureView.FinishCallback, ResultCallback, MetadataManager.ResultCallback {
    /**
     * Handles kinds 0, 1, 4, 5, 6, 8, 12 and 18. Every other kind falls to the default and casts target
     * as a VideoEditActivity.PanelCallback, which throws ClassCastException unless the router was
     * built for kind 19.
     */
    @Override
    public void onDismissed() {
        // Kinds 0 and 4 share one branch. The conditional below decides which download callback
        // type target is cast to before the same MainActivity intent is started.
        switch (kind) {
            case 0:
            case 4: {
                // The imported albums are opened on the history page, which MainActivity shows for
                // gotoAlbumPage.
                android.app.Activity activity = kind == 0 ? ((ImportDownloadCallback) this.target).activity : ((IvCodeDownloadCallback) this.target).activity;
                activity.startActivity(new android.content.Intent(activity, MainActivity.class).putExtra("gotoAlbumPage", true));
                return;
            }
            // Dismisses the cancelable progress dialog first, then shows the basic mode selector
            // with true.
            case 1: {
                EnhanceEditActivity enhanceEditActivity = (EnhanceEditActivity) this.target;
                CancelableProgressDialog cancelableProgressDialog = (CancelableProgressDialog) this.argument;
                cancelableProgressDialog.dismiss();
                enhanceEditActivity.showBasicModeSelector(true);
                return;
            }
            case 5: {
                MainActivity mainActivity = (MainActivity) this.target;
                DeletePromptDialog deletePromptDialog = (DeletePromptDialog) this.argument;
                // Deletion is handed to a ProjectDeleteRunnable with variant 0 and submitted to
                // the shared HandlerUtil.threadPool. onDismissed returns without waiting for it,
                // and the returned Future is not kept.
                ProjectDeleteRunnable backgroundTask = new ProjectDeleteRunnable(mainActivity, deletePromptDialog, 0);
                ExecutorService threadPool = HandlerUtil.threadPool;
                threadPool.submit(backgroundTask);
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) this.target;
                CameraDialog cameraDialog = (CameraDialog) this.argument;
                // The camera dialog is dismissed before openCamera(true) runs.
                cameraDialog.dismiss();
                mainActivity.openCamera(true);
                return;
            }
            case 8: {
                SelfieActivity.PanelCallback selfieCallback = (SelfieActivity.PanelCallback) this.target;
                ((TwoButtonDialog) this.argument).dismiss();
                // Kinds 8, 12 and 18 share a reset pattern. The face info gets a new default
                // SelfieParam and isAiCorrection is cleared, and only after that are the panel
                // resynced and the parameters reapplied. Keeping this order means both later calls
                // run against the replaced values.
                selfieCallback.owner.faceInfo.selfieParam = new SelfieParam();
                selfieCallback.owner.faceInfo.isAiCorrection = false;
                selfieCallback.owner.markFree();
                selfieCallback.owner.getFilterPanel().syncProgress();
                selfieCallback.owner.applyBeautyParams();
                return;
            }
            case 12: {
                AlbumSLEditActivity.PanelCallback albumCallback = (AlbumSLEditActivity.PanelCallback) this.target;
                ((TwoButtonDialog) this.argument).dismiss();
                albumCallback.owner.selfieFaceInfo.selfieParam = new SelfieParam();
                albumCallback.owner.selfieFaceInfo.isAiCorrection = false;
                albumCallback.owner.markFree();
                albumCallback.owner.getSelfieController().syncProgress();
                // Kind 12 reapplies through applyAutoBeauty, where kind 8 calls applyBeautyParams.
                // Both call markFree before syncing.
                albumCallback.owner.applyAutoBeauty();
                return;
            }
            case 18: {
                BeautyEditActivity.PanelCallback beautyCallback = (BeautyEditActivity.PanelCallback) this.target;
                ((TwoButtonDialog) this.argument).dismiss();
                // Unlike kinds 8 and 12, this branch does not call markFree. It resyncs the
                // correction panel and then calls applySelfieParam.
                beautyCallback.owner.currentFaceInfo.selfieParam = new SelfieParam();
                beautyCallback.owner.currentFaceInfo.isAiCorrection = false;
                beautyCallback.owner.getCorrectionPanel().syncProgress();
                beautyCallback.owner.applySelfieParam();
                return;
            }
            default: {
                VideoEditActivity.PanelCallback videoCallback = (VideoEditActivity.PanelCallback) this.target;
                ((TwoButtonDialog) this.argument).dismiss();
                // Video editing resets through aiCorrection.reset() instead of a new SelfieParam.
                // The correction panel then refreshes its values before applySelfieParam runs.
                videoCallback.owner.aiCorrection.reset();
                videoCallback.owner.getCorrectionPanel().refreshValues();
                videoCallback.owner.applySelfieParam();
                return;
            }
        }
    }

    /**
     * Kinds 14, 16 and 17 (17 through the default) wrap the incoming text, their dialog and the
     * progress dialog in a UiUpdateTask and post it with zero delay. Kind 15 instead treats obj as
     * the List of report entries to submit.
     */
    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 14: {
                ReportFailDialog reportFailDialog = (ReportFailDialog) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.argument;
                String text = (String) obj;
                UiUpdateTask uiUpdateTask = new UiUpdateTask(reportFailDialog, progressDialog, text);
                HandlerUtil.runOnMainDelayed(uiUpdateTask, 0L);
                return;
            }
            case 15: {
                ReportSession session = (ReportSession) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                List list = (List) obj;
                Log.e("ReportHelper", "asyncSubmit: 上传图片操作");
                // A non-empty reportOtherContent is appended to the caller's own list, so that
                // list must be mutable. This one entry is enough to skip the empty shortcut below
                // and go through zipping.
                if (!TextUtils.isEmpty(session.reportOtherContent)) {
                    list.add(session.reportOtherContent);
                }
                // With nothing to send, the same empty list goes straight to resultCallback, and
                // no zip or upload happens.
                if (list.size() == 0) {
                    Log.e("ReportHelper", "asyncSubmit: 无上传图片 直接进入提交任务操作");
                    resultCallback.accept(list);
                    return;
                }
                StringBuilder countMessage = new StringBuilder("asyncSubmit: 上传图片操作数量：");
                countMessage.append(list.size());
                Log.e("ReportHelper", countMessage.toString());
                // The zip path is tempAltDir, the separator, "report_", the current millis and
                // ".zip". For example, two entries at millis 1000 go into a file named
                // report_1000.zip under tempAltDir.
                StringBuilder zipPathBuilder = new StringBuilder();
                zipPathBuilder.append(MediaUtil.tempAltDir);
                zipPathBuilder.append(File.separator);
                zipPathBuilder.append("report_");
                zipPathBuilder.append(System.currentTimeMillis());
                zipPathBuilder.append(".zip");
                String zipPath = zipPathBuilder.toString();
                // If zipFiles returns false, only session.notifyFailure runs, and resultCallback
                // is not called on this path.
                if (!FileUtil.zipFiles(list, zipPath)) {
                    session.notifyFailure();
                    return;
                }
                StringBuilder zipMessage = new StringBuilder("asyncSubmit: 上传图片zip包：");
                zipMessage.append(list.size());
                Log.e("ReportHelper", zipMessage.toString());
                // Uploads the zip together with the session's file path. A ReportCallbackAdapter
                // holding both the session and resultCallback receives the upload's response.
                InferenceClient.InstanceHolder.INSTANCE.uploadViolationImage(session.getFilePath(), new File(zipPath), new ReportCallbackAdapter(session, resultCallback));
                return;
            }
            case 16: {
                ReportOtherDialog reportOtherDialog = (ReportOtherDialog) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.argument;
                String text = (String) obj;
                UiUpdateTask uiUpdateTask = new UiUpdateTask(reportOtherDialog, progressDialog, text);
                HandlerUtil.runOnMainDelayed(uiUpdateTask, 0L);
                return;
            }
            // Serves kind 17, whose target is a ReportProjectDialog.
            default: {
                ReportProjectDialog reportProjectDialog = (ReportProjectDialog) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.argument;
                String text = (String) obj;
                UiUpdateTask uiUpdateTask = new UiUpdateTask(reportProjectDialog, progressDialog, text);
                HandlerUtil.runOnMainDelayed(uiUpdateTask, 0L);
                return;
            }
        }
    }

    /**
     * There is no kind check: target and argument are cast as the kind 2 pair. Only a router built
     * from the EnhanceVideoActivity constructor may be registered as a ConsumeCallback. The
     * consumed productId is passed on inside a TaskRunnable posted with zero delay.
     */
    @Override
    public void onConsumed(String productId) {
        EnhanceVideoActivity enhanceVideoActivity = (EnhanceVideoActivity) this.target;
        EnhanceVideoActivity.Callback listener = (EnhanceVideoActivity.Callback) this.argument;
        TaskRunnable taskRunnable = new TaskRunnable(enhanceVideoActivity, productId, listener);
        HandlerUtil.runOnMainDelayed(taskRunnable, 0L);
    }

    /**
     * Kind 20 only. It fills slot 0 of the caller's results array and then counts the latch down.
     * Writing the slot before countDown lets a thread released from await read the result. An
     * untimed await blocks until this callback or another countDown brings the count to zero.
     */
    @Override
    public void setResult(MediaMetadata result) {
        MediaMetadata[] results = (MediaMetadata[]) this.target;
        CountDownLatch countDownLatch = (CountDownLatch) this.argument;
        results[0] = result;
        countDownLatch.countDown();
    }

    /**
     * Kind 7 posts a SelfieUnselectedFacesTask and the default (kind 11) posts an SlEditTask, both
     * with variant 4. Both go through the activity's runOnUiThread, so the task runs on the UI
     * thread whatever thread calls onFinish.
     */
    @Override
    public void onFinish() {
        switch (kind) {
            case 7: {
                SelfieActivity selfieActivity = (SelfieActivity) this.target;
                BaseTextureView textureView = (BaseTextureView) this.argument;
                selfieActivity.runOnUiThread(new SelfieUnselectedFacesTask(selfieActivity, textureView, 4));
                return;
            }
            default: {
                AlbumSLEditActivity albumSLEditActivity = (AlbumSLEditActivity) this.target;
                BaseTextureView textureView = (BaseTextureView) this.argument;
                albumSLEditActivity.runOnUiThread(new SlEditTask(albumSLEditActivity, textureView, 4));
                return;
            }
        }
    }

    /**
     * Kinds 3 and 10 drop the callback when their activity is destroyed or finishing. Kinds 9 and
     * 13 post to the binding's contentView without that check.
     */
    @Override
    public void success() {
        switch (kind) {
            case 3: {
                FaceAnimFinishActivity faceAnimFinishActivity = (FaceAnimFinishActivity) this.target;
                View view = (View) this.argument;
                // isDestroyed is checked first and isFinishing second. If either is true, the
                // method returns without scheduling anything.
                if (!faceAnimFinishActivity.isDestroyed()) {
                    boolean isFinishing = faceAnimFinishActivity.isFinishing();
                    if (!isFinishing) {
                        faceAnimFinishActivity.runOnUiThread(new DispatchTask(faceAnimFinishActivity, view));
                        return;
                    }
                    return;
                }
                return;
            }
            case 9: {
                AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) this.target;
                String text = (String) this.argument;
                // View.post queues an ActionRunnable that carries the text argument on the content
                // view.
                albumFaChooseActivity.binding.contentView.post(new ActionRunnable(albumFaChooseActivity, text));
                return;
            }
            case 10: {
                AlbumFaFinishActivity albumFaFinishActivity = (AlbumFaFinishActivity) this.target;
                View view = (View) this.argument;
                if (!albumFaFinishActivity.isDestroyed()) {
                    boolean isFinishing = albumFaFinishActivity.isFinishing();
                    if (!isFinishing) {
                        // Same guard as kind 3. Here the ActionRunnable is built with the View
                        // argument instead of a String.
                        albumFaFinishActivity.runOnUiThread(new ActionRunnable(albumFaFinishActivity, view));
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Serves kind 13: the stored path is passed to a DialogUpdateTask posted on the
                // preview dialog's content view.
                PreviewDialog previewDialog = (PreviewDialog) this.target;
                String text = (String) this.argument;
                previewDialog.binding.contentView.post(new DialogUpdateTask(previewDialog, text));
                return;
            }
        }
    }

    /**
     * Every constructor sets the three final fields. The parameter types choose the kind, and the
     * constructors do not appear in numeric kind order.
     */
    public CallbackRouter(SelfieActivity selfieActivity, BaseTextureView baseTextureView) {
        this.kind = 7;
        this.target = selfieActivity;
        this.argument = baseTextureView;
    }

    public CallbackRouter(SelfieActivity.PanelCallback selfieCallback, TwoButtonDialog twoButtonDialog) {
        this.kind = 8;
        this.target = selfieCallback;
        this.argument = twoButtonDialog;
    }

    public CallbackRouter(AlbumFaChooseActivity albumFaChooseActivity, String text) {
        this.kind = 9;
        this.target = albumFaChooseActivity;
        this.argument = text;
    }

    public CallbackRouter(AlbumFaFinishActivity albumFaFinishActivity, View view) {
        this.kind = 10;
        this.target = albumFaFinishActivity;
        this.argument = view;
    }

    public CallbackRouter(AlbumSLEditActivity albumSLEditActivity, BaseTextureView baseTextureView) {
        this.kind = 11;
        this.target = albumSLEditActivity;
        this.argument = baseTextureView;
    }

    public CallbackRouter(AlbumSLEditActivity.PanelCallback albumCallback, TwoButtonDialog twoButtonDialog) {
        this.kind = 12;
        this.target = albumCallback;
        this.argument = twoButtonDialog;
    }

    public CallbackRouter(PreviewDialog previewDialog, String path) {
        this.kind = 13;
        this.target = previewDialog;
        this.argument = path;
    }

    public CallbackRouter(ReportFailDialog reportFailDialog, ProgressDialog progressDialog) {
        this.kind = 14;
        this.target = reportFailDialog;
        this.argument = progressDialog;
    }

    public CallbackRouter(ReportSession session, ResultCallback resultCallback) {
        this.kind = 15;
        this.target = session;
        this.argument = resultCallback;
    }

    public CallbackRouter(ReportOtherDialog reportOtherDialog, ProgressDialog progressDialog) {
        this.kind = 16;
        this.target = reportOtherDialog;
        this.argument = progressDialog;
    }

    public CallbackRouter(ReportProjectDialog reportProjectDialog, ProgressDialog progressDialog) {
        this.kind = 17;
        this.target = reportProjectDialog;
        this.argument = progressDialog;
    }

    public CallbackRouter(BeautyEditActivity.PanelCallback beautyCallback, TwoButtonDialog twoButtonDialog) {
        this.kind = 18;
        this.target = beautyCallback;
        this.argument = twoButtonDialog;
    }

    public CallbackRouter(VideoEditActivity.PanelCallback videoCallback, TwoButtonDialog twoButtonDialog) {
        this.kind = 19;
        this.target = videoCallback;
        this.argument = twoButtonDialog;
    }

    public CallbackRouter(MediaMetadata[] results, CountDownLatch countDownLatch) {
        this.kind = 20;
        this.target = results;
        this.argument = countDownLatch;
    }

    public CallbackRouter(EnhanceEditActivity enhanceEditActivity, CancelableProgressDialog cancelableProgressDialog) {
        this.kind = 1;
        this.target = enhanceEditActivity;
        this.argument = cancelableProgressDialog;
    }

    public CallbackRouter(EnhanceVideoActivity enhanceVideoActivity, EnhanceVideoActivity.Callback listener) {
        this.kind = 2;
        this.target = enhanceVideoActivity;
        this.argument = listener;
    }

    public CallbackRouter(FaceAnimFinishActivity faceAnimFinishActivity, View view) {
        this.kind = 3;
        this.target = faceAnimFinishActivity;
        this.argument = view;
    }

    public CallbackRouter(MainActivity mainActivity, CameraDialog cameraDialog) {
        this.kind = 6;
        this.target = mainActivity;
        this.argument = cameraDialog;
    }

    public CallbackRouter(MainActivity mainActivity, DeletePromptDialog deletePromptDialog) {
        this.kind = 5;
        this.target = mainActivity;
        this.argument = deletePromptDialog;
    }

    public CallbackRouter(ImportDownloadCallback importDownloadCallback, String path) {
        this.kind = 0;
        this.target = importDownloadCallback;
        this.argument = path;
    }

    public CallbackRouter(IvCodeDownloadCallback ivCodeDownloadCallback, String path) {
        this.kind = 4;
        this.target = ivCodeDownloadCallback;
        this.argument = path;
    }

    /**
     * Both are typed Object so one class can hold any kind's pair. Every method casts them back
     * according to kind, so a wrong pairing shows up as a ClassCastException at callback time.
     */
    public final Object argument;
    public final Object target;

    /**
     * Fixed by the constructor in the range 0 to 20. It chooses the branch in every method that
     * switches on it.
     */
    public final int kind;
}
