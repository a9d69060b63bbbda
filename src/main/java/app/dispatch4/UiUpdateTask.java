/*
 * Packages one of many deferred actions as a Runnable so callers can hand it to a thread, handler
 * or executor. Each constructor records a kind code plus a target and two arguments. run()
 * switches on that code, casts the three fields back to the types that constructor accepted, and
 * performs the action. The actions include forwarding server calls, posting asset-pack failure
 * events, setting up or releasing media and surface resources, closing report and billing dialogs,
 * updating export screens and tearing down a preview render thread. The fields are final. Several
 * cases hand results back through a latch, array or callback the caller supplies.
 */
package app.dispatch4;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.server.InferenceClient.CancelCallback;
import com.velnoza.enhancefox.server.CancelTaskCallback;
import com.velnoza.enhancefox.server.FetchResultsCallback;
import com.velnoza.enhancefox.server.QueryQueueCallback;
import com.velnoza.enhancefox.server.QueryStageCallback;
import com.velnoza.enhancefox.server.VideoServerManager.QueueCallback;
import com.velnoza.enhancefox.server.VideoServerManager.ResultCallback;
import com.velnoza.enhancefox.server.VideoServerManager.StageCallback;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.util.AssetPackWatcher;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.dialog.report.ReportFailDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportSuccessDialog;
import com.velnoza.wechatpay.WxDataManager;
import com.velnoza.wxbillingdialog.BaseBillingActivity.QueryPurchaseListener;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.TestExportActivity;
import com.prilaren.vavcomposition.export.VideoRenderer;

import org.greenrobot.eventbus.EventBus;

import app.callback4.SuccessNotifier;
import app.dialog4.ProgressDialog;
import app.egl.RenderThread;
import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.export2.ExportResultA;
import app.export2.ExportResultB;
import app.gpu.TextureLoader;
import app.model2.IntTag;
import app.pose.PoseDetector;
import app.preview.PreviewController;
import app.preview.ReleaseResourcesTask;
import app.report.OtherReportListener;
import app.report.ProjectReportListener;
import app.segment.SegmentationProcessor;
import app.video2.SampleExtractor.SampleCallback;
import app.video2.SampleExtractor;
import app.videoexport.RenderThreadReleaseTask;
import app.videoexport.ThrottledEditModule;
import billing.dialog.BillingClickListener;
import billing.dialog.LoadingDialog;
import billing.dialog.OkCallbackDialog;
import billing.dialog.WxLoginCallbackDialog;
import video.render.VideoDecoder;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class UiUpdateTask implements Runnable {

    // Selects which deferred action run() performs on target and its arguments.
    public final int kind;
    /**
     * Held as Object so one class serves every action; each constructor pairs kind with specific
     * parameter types, which is what keeps the casts in run() valid.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    @Override
    public final void run() {

        switch (kind) {
            // Cases 0 to 4 only forward the stored argument and callback to a server method,
            // either on the VideoServerManager itself or on the outer object of the given
            // callback.
            case 0:
                VideoServerManager manager = (VideoServerManager) target;
                manager.cancelTask((String) arg1, (CancelCallback) arg2);
                break;
            case 1:
                CancelTaskCallback cancelTaskCallback = (CancelTaskCallback) target;
                cancelTaskCallback.outer.cancelTask((String) arg1, (CancelCallback) arg2);
                break;
            case 2:
                FetchResultsCallback fetchResultsCallback = (FetchResultsCallback) target;
                // Case 2 forwards a List rather than a String, to doPollingTask.
                fetchResultsCallback.outer.doPollingTask((List) arg1, (ResultCallback) arg2);
                break;
            case 3:
                QueryStageCallback queryStageCallback = (QueryStageCallback) target;
                queryStageCallback.outer.doQueueTask((String) arg1, (StageCallback) arg2);
                break;
            case 4:
                QueryQueueCallback queryQueueCallback = (QueryQueueCallback) target;
                queryQueueCallback.outer.doInitTask((String) arg1, (QueueCallback) arg2);
                break;
            case 5:
                AssetPackWatcher assetPackWatcher = (AssetPackWatcher) target;
                AssetPackState state = (AssetPackState) arg2;
                String name = (String) arg1;
                // Reports failure only when more than 7000 ms have passed since the watcher's
                // startTime and the pack is still partly downloaded. For example, with a known
                // pack name, 8000 ms elapsed and 40 of 100 bytes posts an event, while a finished
                // pack posts nothing.
                if (System.currentTimeMillis() - assetPackWatcher.startTime > 7000 && state.bytesDownloaded() < state.totalBytesToDownload()) {
                    // Each known pack name posts an IntTag with its own number and the text
                    // "failed" on the default EventBus; any other name posts nothing.
                    if ("asset_pack_enhance_model_param".equals(name)) {
                        EventBus.getDefault().post(
                                new IntTag(0, "failed")
                        );
                    } else if ("asset_pack_colorize_model_param".equals(name)) {
                        EventBus.getDefault().post(
                                new IntTag(1, "failed")
                        );
                    } else if ("asset_pack_nsfw_model_param".equals(name)) {
                        EventBus.getDefault().post(
                                new IntTag(7, "failed")
                        );
                    } else if ("asset_pack_faceanim_model_param".equals(name)) {
                        EventBus.getDefault().post(
                                new IntTag(5, "failed")
                        );
                    }
                }
                break;
            case 6:
                BlurManager blurManager = (BlurManager) target;
                Bitmap bitmap = (Bitmap) arg1;
                VideoTextureView videoTextureView = (VideoTextureView) arg2;

                // The texture id is stored first because the new SurfaceTexture is built on it,
                // and that SurfaceTexture must exist before the view is told about its size and
                // given it.
                blurManager.textureId = TextureLoader.loadTexture(bitmap, -1, false);
                blurManager.surfaceTexture = new SurfaceTexture(blurManager.textureId);
                // The size call uses 1 by 1 before updateTexture switches the view onto the new
                // surface texture.
                videoTextureView.onSurfaceTextureSizeChanged(blurManager.surfaceTexture, 1, 1);
                videoTextureView.updateTexture(blurManager.surfaceTexture);
                break;
            case 7:
                app.video.VideoDecoder videoDecoder = (app.video.VideoDecoder) target;
                String filePath = (String) arg1;
                SampleCallback sampleListener = (SampleCallback) arg2;

                try {
                    // Opens a SampleExtractor on filePath and attaches the listener before reading
                    // its format; any failure here is printed and the rest of the block is
                    // skipped.
                    videoDecoder.source = new SampleExtractor(1, filePath);
                    videoDecoder.source.sampleListener = sampleListener;

                    MediaFormat format = videoDecoder.source.format;
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                    // lastSeekTime is set to the track duration taken from the format.
                    videoDecoder.lastSeekTime = format.getLong(MediaFormat.KEY_DURATION);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Counted down outside the try, so a thread waiting on this latch is released
                // whether or not the extractor opened.
                videoDecoder.latch.countDown();

                break;
            case 8:
                MutableVideoView mutableVideoView = (MutableVideoView) target;
                MediaPlayer mediaPlayer = (MediaPlayer) arg1;
                SuccessNotifier notifier = (SuccessNotifier) arg2;

                // stop() is tried only while playing. Stop, reset and release each have their own
                // catch, so a failure in one still lets the later ones run and the notifier fire.
                if (mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                    } catch (Throwable ignored) {

                    }
                }
                try {
                    mediaPlayer.reset();
                } catch (Throwable ignored) {
                }
                try {
                    mediaPlayer.release();
                } catch (Throwable ignored) {
                }

                // The notifier is optional; when one is given, it is called after release whether
                // or not any step threw.
                if (notifier != null) {
                    notifier.success();
                }

                break;
            case 9:
                ReportFailDialog reportFailDialog = (ReportFailDialog) target;
                ProgressDialog processDialog = (ProgressDialog) arg2;
                String string = (String) arg1;

                // The dismissed flag is cleared first and the progress dialog is closed if shown.
                // The success dialog appears only if the fail dialog was still showing, and it
                // reuses that dialog's successListener.
                reportFailDialog.dismissed = false;
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                if (reportFailDialog.isShowing()) {
                    reportFailDialog.dismiss();
                    new ReportSuccessDialog(reportFailDialog.getContext(), string, reportFailDialog.successListener).show();
                }
                break;
            case 10:
                ReportOtherDialog reportOtherDialog = (ReportOtherDialog) target;
                processDialog = (ProgressDialog) arg2;
                string = (String) arg1;
                
                if(processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                // Unlike case 9, the report dialog is dismissed and the success dialog shown
                // without checking isShowing; the listener built with 0 is given the report
                // dialog.
                reportOtherDialog.dismiss();
                new ReportSuccessDialog(reportOtherDialog.getContext(),string, new OtherReportListener(reportOtherDialog, 0)).show();
                break;
            case 11:
                ReportProjectDialog reportProjectDialog = (ReportProjectDialog) target;
                processDialog = (ProgressDialog) arg2;
                string = (String) arg1;
                
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                // Same flow as case 10, but the success dialog's listener is a
                // ProjectReportListener built with 1.
                reportProjectDialog.dismiss();
                new ReportSuccessDialog(reportProjectDialog.getContext(), string, new ProjectReportListener(reportProjectDialog, 1)).show();
                break;
            case 12:
                QueryPurchaseListener billingQueryCallback = (QueryPurchaseListener) target;
                LoadingDialog loadingDialog = (LoadingDialog) arg1;
                List allPurchases = (List) arg2;

                // Returns before touching the loading dialog when the activity is finishing or
                // destroyed, so no dialog is dismissed or shown on an activity that is going away.
                if (billingQueryCallback.activity.isFinishing() || billingQueryCallback.activity.isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                // A null or empty purchase list only dismisses the loading dialog; no further
                // dialog opens.
                if (allPurchases != null && allPurchases.size() != 0) {
                    // With no stored union id the user is asked to log in. Otherwise loggingIn
                    // is cleared before the confirmation dialog opens. The integer passed to each
                    // BillingClickListener selects its action.
                    if (TextUtils.isEmpty(WxDataManager.getInstance().getUserWeixinUnionId())) {
                        WxLoginCallbackDialog wxLoginCallbackDialog = new WxLoginCallbackDialog(billingQueryCallback.activity);
                        wxLoginCallbackDialog.closeListener = new BillingClickListener(billingQueryCallback, 0);
                        wxLoginCallbackDialog.loginListener = new BillingClickListener(billingQueryCallback, 1);
                        wxLoginCallbackDialog.show();
                    } else {
                        billingQueryCallback.activity.loggingIn = false;
                        OkCallbackDialog okCallbackDialog = new OkCallbackDialog(billingQueryCallback.activity);
                        okCallbackDialog.okListener = new BillingClickListener(billingQueryCallback, 2);
                        okCallbackDialog.show();
                    }
                }
                break;
            case 13:
                ThrottledEditModule throttledEditModule = (ThrottledEditModule) target;
                View textureView = (View) arg1;
                Runnable endRunnable = (Runnable) arg2;

                // Nothing happens when the module reports itself invalid or is no longer busy;
                // both checks run before the view is touched.
                if (throttledEditModule.isInvalid()) {
                    return;
                }
                if (!throttledEditModule.busy) {
                    return;
                }
                // endRunnable runs only after the view has been hidden, so with a null view it is
                // skipped as well.
                if (textureView != null) {
                    textureView.setVisibility(View.INVISIBLE);

                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }
                break;
            case 14:
                SegmentationProcessor segmentationProcessor = (SegmentationProcessor) target;
                FloatBuffer floatBuffer = (FloatBuffer) arg1;
                float[][] output = (float[][]) arg2;

                PoseDetector.loadModel(BaseApplication.appContext);
                // The result is written into output[0], the caller's array, so the caller reads it
                // after run() returns; the input is estimated at 337 by 337.
                float[][] outputs = new float[1][1];
                try {
                    outputs[0] = PoseDetector.estimatePose(floatBuffer, 337, 337);
                    output[0] = outputs[0];
                } catch (Exception e) {
                    // Only a GPU delegate error triggers one retry: the detector is released,
                    // threadCount is set to 1, and the detector is re-initialised and run again.
                    // Any other error leaves output[0] as the caller left it.
                    if (PoseDetector.isGpuDelegateError(e)) {
                        try {
                            PoseDetector.release();
                            PoseDetector.threadCount = 1;
                            PoseDetector.init(BaseApplication.appContext);
                            outputs[0] = PoseDetector.estimatePose(floatBuffer, 337, 337);
                            output[0] = outputs[0];
                        } catch (Exception e1) {
                            // A failed retry sets output[0] to null, telling the caller no result
                            // was produced.
                            output[0] = null;
                        }
                    }
                }
                // This release runs after the first attempt and any retry, on every path that
                // reaches the end of the case.
                PoseDetector.release();
                break;
            case 15:
                DebugFlags debugFlags = (DebugFlags) target;
                ExportEndCause endCause = (ExportEndCause) arg1;
                Uri outputUri = (Uri) arg2;

                Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: 2222");
                try {
                    // Waits on the four futures in order and nulls each one once done. If any
                    // get() throws, the later ones are not waited on, and endCause is replaced by
                    // a 1006 cause that appends the earlier cause's text and keeps the exception.
                    debugFlags.firstFuture.get();
                    debugFlags.firstFuture = null;
                    debugFlags.secondFuture.get();
                    debugFlags.secondFuture = null;
                    debugFlags.thirdFuture.get();
                    debugFlags.thirdFuture = null;
                    debugFlags.fourthFuture.get();
                    debugFlags.fourthFuture = null;
                } catch (Exception e) {
                    Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: ", e);
                    endCause = new ExportEndCause(1006,
                            "future.get()未知错误" + "  原notify信息：" + endCause, e);
                }
                // state is reset to 0 under stateLock before the callback is told of the end, with
                // the exportId, the final cause and the output Uri.
                synchronized (debugFlags.stateLock) {
                    debugFlags.state = 0;
                }
                Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: 3333");
                Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: 54444");

                debugFlags.callback.notifyEnd(
                        debugFlags.exportId,
                        endCause,
                        outputUri
                );
                break;
            case 16:
                ExportResultA resultA = (ExportResultA) target;
                endCause = (ExportEndCause) arg1;
                ExportConfig config = (ExportConfig) arg2;

                resultA.activity.statusTextView.setText(endCause.toString());
                // 1000 leads to onExportSuccess with the config's output path, and 1006 (the code
                // case 15 sets when a wait fails) to a short toast. Any other code only changes
                // the status text.
                if (endCause.errCode == 1000) {
                    TestExportActivity.onExportSuccess(
                            resultA.activity,
                            config.outputPath
                    );
                } else if (endCause.errCode == 1006) {
                    Toast.makeText(resultA.activity, "export failed.", Toast.LENGTH_SHORT).show();
                }
                // The buttons are reset on every outcome: export and reset enabled, cancel
                // disabled.
                resultA.activity.exportButton.setEnabled(true);
                resultA.activity.cancelButton.setEnabled(false);
                resultA.activity.resetButton.setEnabled(true);
                break;
            case 17:
                // Mirrors case 16, but re-enables the activity's second export, cancel and reset
                // buttons.
                ExportResultB resultB = (ExportResultB) target;
                endCause = (ExportEndCause) arg1;
                config = (ExportConfig) arg2;

                resultB.activity.statusTextView.setText(endCause.toString());
                if (endCause.errCode == 1000) {
                    TestExportActivity.onExportSuccess(
                            resultB.activity,
                            config.outputPath
                    );
                } else if (endCause.errCode == 1006) {
                    // On 1006 a toast is shown, and the buttons are then reset as in the other
                    // cases.
                    Toast.makeText(resultB.activity, "export failed.", Toast.LENGTH_SHORT).show();
                }
                resultB.activity.secondExportButton.setEnabled(true);
                resultB.activity.secondCancelButton.setEnabled(false);
                resultB.activity.secondResetButton.setEnabled(true);

                break;
            case 18:
                VideoRenderer renderer = (VideoRenderer) target;
                CountDownLatch latch = (CountDownLatch) arg1;
                Exception[] exs = (Exception[]) arg2;

                // Builds the frame SurfaceTexture on the renderer's texture id, attaches its frame
                // listener, then wraps it in a Surface; the latch is counted down only after all
                // three steps succeed.
                try {
                    int textureId = renderer.texture.id();
                    renderer.frameSurface.surfaceTexture = new SurfaceTexture(textureId);
                    renderer.frameSurface.surfaceTexture.setOnFrameAvailableListener(renderer.frameSurface.frameListener);
                    renderer.frameSurface.surface = new Surface(renderer.frameSurface.surfaceTexture);
                    latch.countDown();
                } catch (Exception e) {
                    Log.e("VideoRenderer", "init: ", e);
                    // On failure the exception is left in exs[0] for the caller to inspect instead
                    // of being thrown.
                    exs[0] = e;
                }
                break;
            // Kind 20, set by the video.render.VideoDecoder constructor, has no case label and
            // lands here.
            default:
                VideoDecoder videoDecoder_copy = (VideoDecoder) target;
                Surface outSurface = (Surface) arg1;
                CountDownLatch latch_copy = (CountDownLatch) arg2;

                try {
                    // Creates a window surface for outSurface through eglCore and makes it current
                    // on this thread.
                    videoDecoder_copy.eglSurface = videoDecoder_copy.eglCore.createWindowSurface(outSurface);
                    if (videoDecoder_copy.eglCore != null) {
                        videoDecoder_copy.eglCore.makeCurrent(videoDecoder_copy.eglSurface);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the waiting thread is released even when surface creation
                    // throws.
                    latch_copy.countDown();
                }
                break;
            case 19:
                PreviewController previewController = (PreviewController) target;
                Handler handler_copy = (Handler) arg1;
                Runnable afterCompleteRunnable_copy = (Runnable) arg2;

                // A one-element array lets the release tasks share the latch reference. It stays
                // null, and nothing is awaited, unless both the handler and the afterComplete
                // runnable are given.
                CountDownLatch[] latches = new CountDownLatch[1];
                latches[0] = null;
                if (handler_copy != null && afterCompleteRunnable_copy != null) {
                    // A count of 2 gives one count to each release path, the render thread and the
                    // IO executor; when a path cannot run its task, its count is taken here
                    // instead.
                    latches[0] = new CountDownLatch(1 + 1);
                }
                previewController.renderThread.removeTasks(1001);
                RenderThread renderThread = previewController.renderThread;
                ReleaseResourcesTask renderReleaseTask = new ReleaseResourcesTask(
                        previewController,
                        latches
                        , 0);
                // ensureAlive runs before posting; if the post still fails, the latch is counted
                // down here so the later await cannot wait forever.
                renderThread.ensureAlive();
                if (!renderThread.handler.post(renderReleaseTask) && latches[0] != null) {
                    latches[0].countDown();
                }
                renderThread = previewController.renderThread;
                // After the release task is queued, the render thread is marked released and given
                // its own release task, and its handler and HandlerThread are dropped; quitSafely
                // still lets messages already due run first.
                renderThread.released = true;
                Handler renderHandler = renderThread.handler;
                if (renderHandler != null) {
                    renderHandler.post(new RenderThreadReleaseTask(renderThread));
                    renderThread.handler = null;
                }
                HandlerThread handlerThread = renderThread.handlerThread;
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    renderThread.handlerThread = null;
                }
                // The controller drops its renderThread and eglCore references once the shutdown
                // is queued.
                previewController.renderThread = null;
                previewController.eglCore = null;
                Log.e("PreviewController", "release: renderGLCore");

                // The IO release is queued before shutdown(), which still lets that submitted task
                // run; with no executor, its latch count is taken in the else branch.
                if (previewController.ioExecutor != null) {
                    previewController.ioExecutor.execute(new ReleaseResourcesTask(
                            previewController,
                            latches
                            , 1));

                    previewController.ioExecutor.shutdown();
                    previewController.ioExecutor = null;
                } else {
                    if (latches[0] != null) {
                        latches[0].countDown();
                    }
                }
                try {
                    // Blocks this thread until both counts are taken, then posts afterComplete to
                    // the given handler; an interrupt becomes a RuntimeException and the runnable
                    // is not posted.
                    if (latches[0] != null) {
                        latches[0].await();
                    }
                    if (handler_copy != null && afterCompleteRunnable_copy != null) {
                        handler_copy.post(afterCompleteRunnable_copy);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                break;
        }

    }


    /**
     * Each constructor fixes kind for its own parameter types, so kind and the casts in run()
     * always agree.
     */
    public UiUpdateTask(final QueryPurchaseListener target, final LoadingDialog arg1, final List arg2) {
        this.kind = 12;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final MutableVideoView target, final MediaPlayer arg1, final SuccessNotifier arg2) {
        this.kind = 8;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final app.video.VideoDecoder target, final String arg1, final SampleCallback arg2) {
        this.kind = 7;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final BlurManager target, final Bitmap arg1, final VideoTextureView arg2) {
        this.kind = 6;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final ExportResultA target, final ExportEndCause arg1, final ExportConfig arg2) {
        this.kind = 16;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final ExportResultB target, final ExportEndCause arg1, final ExportConfig arg2) {
        this.kind = 17;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final SegmentationProcessor target, final FloatBuffer arg1, final float[][] arg2) {
        this.kind = 14;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final VideoRenderer target, final CountDownLatch arg1, final Exception[] arg2) {
        this.kind = 18;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Takes the video.render VideoDecoder, not the app.video one used at kind 7.
     */
    public UiUpdateTask(final VideoDecoder target, final Surface arg1, final CountDownLatch arg2) {
        this.kind = 20;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final DebugFlags target, final ExportEndCause arg1, final Uri arg2) {
        this.kind = 15;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final PreviewController target, final Handler arg1, final Runnable arg2) {
        this.kind = 19;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * The parameters are stored crosswise: the state goes to arg2 and the pack name to arg1,
     * matching the casts in case 5.
     */
    public UiUpdateTask(final AssetPackWatcher target, final AssetPackState arg1,
                           final String arg2) {
        this.kind = 5;
        this.target = target;
        this.arg2 = arg1;
        this.arg1 = arg2;
    }

    public UiUpdateTask(final VideoServerManager target, final String arg1, final CancelCallback arg2) {
        this.kind = 0;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final QueryQueueCallback target, final String arg1, final QueueCallback arg2) {
        this.kind = 4;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final QueryStageCallback target, final String arg1, final StageCallback arg2) {
        this.kind = 3;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final FetchResultsCallback target, final List arg1, final ResultCallback arg2) {
        this.kind = 2;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public UiUpdateTask(final CancelTaskCallback target, final String arg1, final CancelCallback arg2) {
        this.kind = 1;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * As with the asset-pack constructor, the string goes to arg1 and the progress dialog to arg2,
     * the order in which cases 9 to 11 cast them.
     */
    public UiUpdateTask(final ReportOtherDialog target, final ProgressDialog processDialog, final String string) {
        this.kind = 10;
        this.target = target;
        this.arg2 = processDialog;
        this.arg1 = string;
    }

    public UiUpdateTask(final ReportProjectDialog target, final ProgressDialog processDialog, final String string) {
        this.kind = 11;
        this.target = target;
        this.arg2 = processDialog;
        this.arg1 = string;
    }

    public UiUpdateTask(final ReportFailDialog target, final ProgressDialog processDialog, final String string) {
        this.kind = 9;
        this.target = target;
        this.arg2 = processDialog;
        this.arg1 = string;
    }

    public UiUpdateTask(final ThrottledEditModule target, final View arg1, final Runnable arg2) {
        this.kind = 13;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
