/*
 * Bundles many small deferred actions into one Runnable. Each constructor records a numeric kind,
 * a target (an activity, or a callback or listener that holds one) and one argument, and run()
 * switches on kind, casts both back and performs that action. Many kinds first check that the
 * activity is neither destroyed nor finishing and otherwise do nothing. Several kinds share global
 * singletons: RenderManager.shared for textures and undo frames, FaceDetectState.INSTANCE for
 * detection flags, EnhanceSession for the cached result bitmap and ImageEditCache for the edit
 * bitmaps. Kinds 0 and 1 issue OpenGL ES calls, so they need a thread with a current GL context.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.RetouchActivity.RetouchCallback;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.SelfieActivity.BeautyListener.SelfieBitmapCallback;
import com.velnoza.enhancefox.activity.SelfieActivity.SelfieSaveCallback;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity.ApplyCallback;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity.AlbumSLBitmapCallback;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity.AlbumSLCacheCallback;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity.AlbumSLSaveCallback;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.layoutmanager.CenterLayoutManager;
import com.prilaren.utils.FileUtil;

import app.album.listener.AlbumADLoadRunnable;
import app.album.listener.AlbumFaChooseClickListener;
import app.album.listener.AlbumFaChooseRunnable;
import app.album.listener.AlbumFaChooseScrollListener;
import app.album.listener.AlbumSLContrastRunnable;
import app.album.listener.AlbumSLEditDialogCallback;
import app.album.listener.AlbumShowDialogCallback;
import app.album.listener.BitmapListener;
import app.album.listener.FaChooseVideoPreparedListener;
import app.album.listener.FaFinishCallback;
import app.album.listener.VideoInfoListener;
import app.billing.Analytics;
import app.billing.AlbumSession;
import app.billing.ProjectDataManager;
import app.image.ImageCache;
import app.callback4.ResultCallback;
import app.callback4.SuccessCallback;
import app.dialog4.DeletePromptDialog;
import app.dialog4.CancelProcessingDialog;
import app.dialog4.FaFinishDialog;
import app.enhance.dialog.ProcessFailedDialog;
import app.facedetect.FaceDetectState;
import app.garranor.LandmarkOverlayView;
import app.filter4.EraserFilter;
import app.gpu.TextureLoader;
import app.model.ServerTask;
import app.render.FrameInfo;
import app.support.RenderManager;
import app.task3.GlobalFlags;

import java.io.File;
import java.util.List;

/**
 * The thirty constructors set kinds 0 to 29, one kind each. Any kind not matched by a case falls
 * to default and is handled as the multi-select photo action, and 29 is the only constructor value
 * that reaches it.
 */
public final class ActionRunnable implements java.lang.Runnable {
    /**
     * Selects the branch in run(). It is fixed by the constructor used, so the casts of target and
     * arg in that branch match that constructor's parameter types.
     */
    public final int kind;
    /**
     * The object the action works on: either an activity, or a callback or listener whose activity
     * field the branch reaches through it.
     */
    public final Object target;
    /**
     * The single input of the action, such as a bitmap, face list, path, server task, view or
     * callback. Its type depends on kind.
     */
    public final Object arg;

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 loads a retouched bitmap as the new active texture, reloads the overlay as
            // the reserve texture, sets the eraser ratio and pushes an undo frame that holds the
            // old and new textures and buffers.
            case 0:
                RetouchCallback s = (RetouchCallback) target;
                Bitmap bmp = (Bitmap) arg;
                // isRenderDone stays false while textures and frame buffers are swapped. It is set
                // back to true both on the normal path and after any Exception.
                s.activity.isRenderDone = false;
                try {
                    RenderManager rm = RenderManager.shared;
                    // The old active texture id is saved before it is replaced, so the undo frame
                    // built below can still refer to it.
                    s.activity.lastTextureId = rm.activeTexture;
                    // The old reserve texture moves to spare before reserve is reloaded from the
                    // overlay bitmap. In the other order the old reserve id would be overwritten
                    // and lost.
                    rm.spareTexture = rm.reserveTexture;
                    rm.activeTexture = TextureLoader.loadTexture(bmp, -1, true);
                    rm.reserveTexture = TextureLoader.loadTexture(s.activity.overlayBitmap, -1, false);

                    EraserFilter filter = s.activity.cleanserProgram;
                    // Aspect ratio of the frame rect as width over height, computed in float. For
                    // example, a 1080 by 1440 rect gives 0.75, which is uploaded to the eraser
                    // program's ratio uniform.
                    float rate = (float) (s.activity.frameRect.wInt()) / s.activity.frameRect.hInt();
                    int t1key = filter.program;
                    int v = filter.ratioHandle;
                    // glUniform1f writes to the program currently in use, so glUseProgram has to
                    // come first.
                    GLES20.glUseProgram(t1key);
                    GLES20.glUniform1f(v, rate);
                    // A fresh frame buffer is created. It replaces frameBufferA only after the
                    // undo frame has captured the old one as at.
                    GLFrameBuffer af = new GLFrameBuffer();

                    int lastTextureId = s.activity.lastTextureId,
                            nt = rm.activeTexture;
                    GLFrameBuffer at = s.activity.frameBufferA;
                    int lt = rm.spareTexture,
                            lnt = rm.reserveTexture;
                    // drop the oldest undo step once the stack is full
                    if (rm.undoStack.size() >= rm.maxConcurrent) {
                        // Index 0 holds the earliest frame added. It is removed from the stack
                        // before releaseFrame, so the stack no longer refers to a released frame.
                        FrameInfo oldest = rm.undoStack.get(0);
                        rm.undoStack.remove(oldest);
                        rm.releaseFrame(oldest);
                    }
                    // Arguments in order: the leading 1, the previous and the new active texture,
                    // the previous and the new frame buffer, then the spare and the new reserve
                    // texture.
                    FrameInfo frame = new FrameInfo(1, lastTextureId, nt, at, af, lt, lnt);
                    rm.undoStack.add(frame);
                    rm.flushStacks();
                    s.activity.frameBufferA = af;

                    // Requests a redraw of the surface so the new textures show.
                    s.activity.surfaceView.updateTexture(s.activity.surfaceTexture);
                    s.activity.isRenderDone = true;
                } catch (Exception ignore) {
                    s.activity.isRenderDone = true;
                }
                break;
            // Kind 1 moves the eraser's current point to the given PointF and redraws, bracketing
            // the update with isRenderDone false then true as kind 0 does.
            case 1:
                RetouchOffsetSeekBarListener s2 = (RetouchOffsetSeekBarListener) target;
                PointF pointF = (PointF) arg;
                s2.activity.isRenderDone = false;
                EraserFilter eraserFilter = s2.activity.cleanserProgram;
                eraserFilter.setCurrPoint(pointF);
                s2.activity.surfaceView.updateTexture(s2.activity.surfaceTexture);
                s2.activity.isRenderDone = true;
                break;
            // Kind 2 handles a finished face detection on the selfie screen, and only while the
            // activity is neither destroyed nor finishing.
            case 2:
                SelfieActivity activity2 = (SelfieActivity) target;
                List list2 = (List) arg;
                if (!activity2.isDestroyed() && !activity2.isFinishing()) {
                    ToastUtil.showToastWithDuration(activity2.getString(R.string.detect_success), Toast.LENGTH_SHORT);
                    activity2.resetTexture();
                    FaceDetectState faceDetectState = FaceDetectState.INSTANCE;
                    // Marks detection as stopped and failed. The single-face branch below
                    // overrides failed and also clears detected.
                    faceDetectState.detecting = false;
                    faceDetectState.failed = true;
                    // faceCount takes the list size, for example 3 for three faces, before
                    // applyFaces receives the same list.
                    activity2.project.faceCount = list2.size();
                    // With exactly one face, the shared flags all become false,
                    // BaseTextureView.instanceCount becomes 0, and the layout and touch view
                    // refresh. With zero or several faces, detecting stays false and failed stays
                    // true.
                    if (list2.size() == 1) {
                        BaseTextureView.instanceCount = 0;
                        faceDetectState.detecting = false;
                        faceDetectState.detected = false;
                        faceDetectState.failed = false;
                        activity2.updateLayout();
                        activity2.touchView.invalidate();
                    }
                    activity2.applyFaces(list2);
                    break;
                }
                break;
            // Kind 3 appends a text line to the selfie activity's log through its static helper.
            case 3:
                SelfieSaveCallback s3 = ((SelfieSaveCallback) target);
                String logText = ((String) arg);
                SelfieActivity.appendLog(s3.activity, logText);
                break;
            // Kind 4 finishes a selfie enhancement, only while the activity is alive and
            // pendingEnhance is set. It closes the loading and confirm dialogs, blocks input,
            // starts the finish countdown and schedules the result task.
            case 4:
                SelfieSaveCallback s4 = ((SelfieSaveCallback) target);
                Bitmap resultBmp4 = (Bitmap) arg;
                if (!s4.activity.isDestroyed() && !s4.activity.isFinishing() && s4.activity.pendingEnhance) {
                    SelfieActivity activity4 = s4.activity;
                    activity4.isNewProject = false;
                    activity4.faceInfo.isBeautyVisible = true;
                    activity4.getLoadingDialog().dismiss();
                    // The confirm dialog is created lazily here, so the dismiss call below never
                    // runs on null.
                    if (activity4.confirmDialog == null) {
                        activity4.confirmDialog = new CancelProcessingDialog(activity4, new SelfieCancelConfirmCallback(activity4));
                    }
                    activity4.confirmDialog.dismiss();
                    activity4.inputBlocked = true;
                    activity4.isNewProject = false;
                    activity4.markFree();
                    activity4.enhanceFinishAnimation.startCountdown();
                    // The 2100 ms delay with mode 2 is taken only for a model project whose stored
                    // times_using_selfie is 0 or less; a missing key reads as 0. The value is then
                    // set to 100, so every later run takes the 1800 ms path with mode 3.
                    if (activity4.project.isModel && SpUtil.getInt2("times_using_selfie", 0) <= 0) {
                        HandlerUtil.runOnMainDelayed(new SelfieResultTask(activity4, resultBmp4, 2), 2100L);
                        SpUtil.putInt2("times_using_selfie", 100);
                    } else {
                        HandlerUtil.runOnMainDelayed(new SelfieResultTask(activity4, resultBmp4, 3), 1800L);
                    }
                    s4.activity.updateLayout();
                    break;
                }
                break;
            // Kind 5 replaces the cached result bitmap with a scaled copy of the given bitmap,
            // saves the cover, then hands a follow-up to the UI thread.
            case 5:
                SelfieBitmapCallback s5 = (SelfieBitmapCallback) target;
                Bitmap zoomBm5 = (Bitmap) this.arg;
                try {
                    // The previous cached result is recycled before it is replaced, so the session
                    // holds a single cached result bitmap.
                    BitmapUtil.recycleBitmap(EnhanceSession.getInstance().cachedResultBitmap);
                    // Target width is the source width divided by scaleFactor. For example, a
                    // 3000-pixel-wide bitmap with factor 2 scales to width 1500.
                    EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.scaleBitmapToWidth(zoomBm5, zoomBm5.getWidth() / s5.listener.activity.scaleFactor);
                    // The source is recycled only when scaling returned a different object. If
                    // scaling returned the source itself, recycling it would destroy the new
                    // cache.
                    if (EnhanceSession.getInstance().cachedResultBitmap != zoomBm5) {
                        BitmapUtil.recycleBitmap(zoomBm5);
                    }
                    s5.listener.activity.saveCover();
                    s5.listener.activity.runOnUiThread(new TaskRunnable2(s5));
                } catch (Exception e5) {
                    Log.e("GLAutoBeautyActivity", "onFinish: " + e5);
                }
                break;
            // Kind 6 swaps the share screen's progress view for the preview and shows the bitmap,
            // only while the activity is alive.
            case 6:
                ShareActivity shareActivity6 = (ShareActivity) target;
                Bitmap bitmap6 = (Bitmap) arg;
                if (!shareActivity6.isDestroyed() && !shareActivity6.isFinishing()) {
                    shareActivity6.binding.progressView.setVisibility(View.INVISIBLE);
                    shareActivity6.binding.ivPreview.setVisibility(View.VISIBLE);
                    shareActivity6.showResult(bitmap6);
                    break;
                }
                break;
            // Kind 7 sizes the splash images from decoded image bounds: the top image keeps the
            // image's aspect at screen width, and the bottom image takes the full screen height.
            case 7:
                SplashPurchaseActivity splashPurchaseActivity7 = (SplashPurchaseActivity) target;
                BitmapFactory.Options options7 = (BitmapFactory.Options) arg;
                RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) splashPurchaseActivity7.binding.topImage.getLayoutParams();
                // Multiplying by 1.0f makes the division floating point. For example, a 1000 by
                // 500 image on a 1080-wide screen gives 1080 / 1000 * 500 = 540, and the int cast
                // drops any fraction.
                layoutParams7.height = (int) (BaseApplication.screenWidth * 1.0f / options7.outWidth * options7.outHeight);
                splashPurchaseActivity7.binding.topImage.setLayoutParams(layoutParams7);
                RelativeLayout.LayoutParams layoutParams17 = (RelativeLayout.LayoutParams) splashPurchaseActivity7.binding.bottomImage.getLayoutParams();
                layoutParams17.height = BaseApplication.screenHeight;
                splashPurchaseActivity7.binding.bottomImage.setLayoutParams(layoutParams17);
                break;
            // Kind 8 reports a failed server task on the toon screen with a dialog whose title and
            // tip depend on the task state, only while the activity is alive.
            case 8:
                ToonPhotoActivity activity8 = (ToonPhotoActivity) target;
                ServerTask serverTask8 = (ServerTask) arg;
                if (!activity8.isFinishing() && !activity8.isDestroyed()) {
                    // The loading view is hidden before the failure dialog appears.
                    activity8.binding.loadingView.setVisibility(View.INVISIBLE);
                    // Upload texts are the defaults, so states other than 4, 5, 6 and 9 also show
                    // them, without a state-specific event.
                    String title8 = activity8.getString(R.string.server_error_upload_title);
                    String tip8 = activity8.getString(R.string.server_error_upload_tip);
                    int errorCode8 = serverTask8.state;
                    // State 4 keeps the upload texts and logs an upload event. States 5 and 6
                    // switch to the processing texts with their own event. State 9 switches to the
                    // download texts with no extra event.
                    if (errorCode8 == 4) {
                        title8 = activity8.getString(R.string.server_error_upload_title);
                        tip8 = activity8.getString(R.string.server_error_upload_tip);
                        Analytics.logEvent("图片增强_超分_上传失败弹窗", "2.1");

                    } else if (errorCode8 == 5 || errorCode8 == 6) {
                        title8 = activity8.getString(R.string.server_error_process_title);
                        tip8 = activity8.getString(R.string.server_error_process_tip);
                        Analytics.logEvent("图片增强_超分_处理失败弹窗", "2.1");

                    } else if (errorCode8 == 9) {
                        title8 = activity8.getString(R.string.server_error_download_title);
                        tip8 = activity8.getString(R.string.server_error_download_tip);
                    }
                    activity8.getLoadingDialog().dismiss();
                    // The retry callback receives both the activity and the failed task.
                    new ProcessFailedDialog(activity8, title8, tip8, new ToonRetryCallback(activity8, serverTask8)).show();
                    // This event is logged for every state that reaches this point, after the
                    // dialog is shown.
                    Analytics.logEvent("漫画滤镜_编辑页_处理失败", "4.1");
                    break;
                }
                break;
            // Kind 9 lays a landmark overlay for the detected faces over exactly the area the
            // cached image fills inside the contrast view. Unlike kind 8, it has no alive check.
            case 9:
                ToonPhotoActivity activity9 = (ToonPhotoActivity) target;
                List list9 = (List) arg;
                FaceDetectState.INSTANCE.detecting = false;
                FaceDetectState.INSTANCE.failed = true;
                int width9 = activity9.binding.contrastView.getWidth();
                int height9 = activity9.binding.contrastView.getHeight();
                // Image size comes from the shared ImageCache bitmap, not from the view's
                // contents.
                float width_ = ImageCache.getInstance().getBitmap().getWidth();
                float height_ = ImageCache.getInstance().getBitmap().getHeight();
                float imageRatio = width_ / height_;
                float viewWidth = width9;
                float viewHeight = height9;
                float ratio = viewWidth / viewHeight;
                float gapL = 0.0f;
                float gapT = 0.0f;
                // A relatively wider image fills the view's width with equal bands above and
                // below; otherwise it fills the height with side bands. For example, a 2000 by
                // 1000 image in a 1000 by 1000 view has ratio 2 > 1, so drawn height is 500 and
                // gapT = (1000 - 500) / 2 = 250.
                if (imageRatio > ratio) {
                    gapT = (viewHeight - (viewWidth * (height_ / width_))) / 2.0f;
                } else {
                    gapL = (viewWidth - imageRatio * viewHeight) / 2.0f;
                }
                activity9.binding.hintView.setVisibility(View.GONE);
                LandmarkOverlayView landmarkOverlayView = new LandmarkOverlayView(activity9);
                // Overlay size is the view minus both bands, 1000 by 500 in that example. It is
                // then placed at (gapL, gapT) so it covers the drawn image.
                RelativeLayout.LayoutParams boxLayoutParams = new RelativeLayout.LayoutParams((int) (viewWidth - 2.0f * gapL), (int) (viewHeight - 2.0f * gapT));
                activity9.binding.contentLayout.addView(landmarkOverlayView, boxLayoutParams);
                landmarkOverlayView.setX(gapL);
                landmarkOverlayView.setY(gapT);
                landmarkOverlayView.setFaces(list9);
                landmarkOverlayView.setCallback(new ToonPhotoCallback(activity9, 1));
                break;
            // Kind 10 swaps in a denoised copy of the main bitmap as preview when the project is
            // marked optimised, then continues loading with the success callback.
            case 10:
                AlbumADEditActivity activity10 = (AlbumADEditActivity) target;
                SuccessCallback successCallback10 = (app.callback4.SuccessCallback) arg;
                if (activity10.projectAdjust.isOptimised) {
                    Bitmap denoise = ImageEnhancer.denoiseSmart(ImageEditCache.getInstance().getMainBitmap(), false);
                    ImageEditCache.getInstance().setPreviewBitmap(denoise);
                }
                // The continuation is handed to HandlerUtil with no delay instead of running
                // inline here.
                HandlerUtil.runOnMainDelayed(new AlbumADLoadRunnable(activity10, successCallback10), 0L);
                break;
            // Kind 11 clears the detection flags and draws rectangles for the detected faces, with
            // no alive check.
            case 11:
                AlbumADEditActivity activity11 = (AlbumADEditActivity) target;
                List list11 = (List) arg;
                FaceDetectState.INSTANCE.detecting = false;
                FaceDetectState.INSTANCE.failed = true;
                activity11.showFaceRects(list11);
                break;
            // Kind 12 rebuilds the thumbnail from the result bitmap when the project is optimised
            // or filtered. onApplied runs in every case, also with no result bitmap or a null
            // filter output.
            case 12:
                AlbumADEditActivity activity12 = (AlbumADEditActivity) target;
                ApplyCallback applyCallback12 = (ApplyCallback) arg;
                Bitmap resultBitmap = ImageEditCache.getInstance().getResultBitmap();
                if (resultBitmap != null && (activity12.projectAdjust.isOptimised || activity12.projectAdjust.isFiltered)) {
                    ProjectAdjust adjust = activity12.projectAdjust;
                    // Both the optimise and the intelligent-filter parameters are applied in one
                    // call. A null return keeps the existing thumbnail.
                    Bitmap applyBitmap = ImageEditCache.applyAdjustFilter(resultBitmap, adjust.optimiseParam, adjust.intellFilterParam);
                    if (applyBitmap != null) {
                        ImageEditCache.getInstance().setThumbBitmap(applyBitmap);
                    }
                }
                applyCallback12.onApplied();
                break;
            // Kind 13 ends the crop screen: it hides the loading view, returns RESULT_OK with the
            // cropped path, and finishes.
            case 13:
                AlbumCropActivity activity13 = (AlbumCropActivity) target;
                String targetPath13 = (String) arg;
                activity13.binding.loadingView.setVisibility(View.GONE);
                Intent intent2 = new Intent();
                intent2.putExtra("cropResult", targetPath13);
                // The cropped file path travels under the "cropResult" extra.
                activity13.setResult(Activity.RESULT_OK, intent2);
                activity13.finish();
                break;
            // Kind 14 runs after a delete, only while the activity is alive. An album with no
            // photos left sets GlobalFlags.isLogin and closes the screen; otherwise the album
            // reloads, the empty view is hidden and the prompt is dismissed.
            case 14:
                AlbumDetailActivity activity14 = (AlbumDetailActivity) target;
                DeletePromptDialog deletePromptDialog = (DeletePromptDialog) arg;
                if (!activity14.isDestroyed() && !activity14.isFinishing()) {
                    if (activity14.albumFolder.albumPhotos.size() == 0) {
                        GlobalFlags.isLogin = true;
                        activity14.finish();
                        break;
                    } else {
                        activity14.reloadAlbum();
                        activity14.updateEmptyView(false);
                        deletePromptDialog.dismiss();
                    }
                }
                break;
            // Kind 15 adds the music file at the given path to the audio mixer, only while the
            // activity is alive.
            case 15:
                AlbumDetailActivity activity15 = (AlbumDetailActivity) target;
                String path15 = (String) arg;
                if (!activity15.isFinishing() && !activity15.isDestroyed()) {
                    // The track goes under the next audioId, which the next export removes, for
                    // the album's duration in microseconds, as AlbumDetailTask adds it.
                    activity15.audioId = activity15.audioId + 1;
                    // Multiplying by 1,000,000 turns duration into microseconds, for example 12.5
                    // gives 12,500,000, and the long cast drops any fraction. The two 1f values
                    // are passed as given.
                    int trackId15 = activity15.audioMixer.addSound(activity15.audioId, path15, (long) (activity15.duration * 1_000_000), 1f, 1f);
                    Log.e("AlbumDetailActivity", "initMusicAlbumData: 音频时间" + activity15.duration);
                    Log.e("AlbumDetailActivity", "initMusicAlbumData: " + trackId15);
                    // A negative track id is only logged; audioId keeps its incremented value
                    // either way.
                    if (trackId15 < 0) {
                        Log.e("AlbumDetailActivity", "音频文件添加失败" + path15);
                    }
                }
                break;
            // Kind 16 builds the template picker while the activity is alive. It stores the list,
            // installs a horizontal centering layout manager and the adapter, posts two setup
            // steps, and wires five buttons.
            case 16:
                AlbumFaChooseActivity activity16 = (AlbumFaChooseActivity) target;
                List list16 = (List) arg;
                if (!activity16.isFinishing() && !activity16.isDestroyed()) {
                    activity16.items = list16;
                    LinearLayoutManager linearLayoutManager = new CenterLayoutManager(activity16);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    activity16.binding.recyclerView.setLayoutManager(linearLayoutManager);
                    activity16.adapter = new AnimTemplateAdapter(activity16);
                    activity16.adapter.animations = activity16.items;
                    // One select state per template, with the first set to 1 so the first template
                    // starts selected. An empty list makes index 0 throw
                    // ArrayIndexOutOfBoundsException.
                    activity16.adapter.selectStates = new int[activity16.adapter.animations.size()];
                    activity16.adapter.selectStates[0] = 1;
                    // The adapter's list and states are set before it is attached, so its first
                    // layout already sees them.
                    activity16.binding.recyclerView.setAdapter(activity16.adapter);
                    // View.post queues each setup step to run on the UI thread after this branch
                    // returns. Variant 0 belongs to the video view and variant 1 to the cover
                    // view.
                    activity16.binding.videoView.post(new AlbumFaChooseRunnable(activity16, 0));
                    activity16.binding.coverView.post(new AlbumFaChooseRunnable(activity16, 1));
                    // Each listener variant is bound to one button: 0 confirm, 1 cancel, 2 back, 3
                    // close, 4 next. The scroll listener goes to the adapter in between.
                    activity16.binding.confirmButton.setOnClickListener(new AlbumFaChooseClickListener(activity16, 0));
                    activity16.adapter.listener = new AlbumFaChooseScrollListener(activity16);

                    activity16.binding.cancelButton.setOnClickListener(new AlbumFaChooseClickListener(activity16, 1));
                    activity16.binding.backButton.setOnClickListener(new AlbumFaChooseClickListener(activity16, 2));
                    activity16.binding.closeButton.setOnClickListener(new AlbumFaChooseClickListener(activity16, 3));
                    activity16.binding.nextButton.setOnClickListener(new AlbumFaChooseClickListener(activity16, 4));
                    break;
                }
                break;
            // Kind 17 sets the video view's source to the given path and installs its prepared and
            // info listeners, both with variant 1.
            case 17:
                AlbumFaChooseActivity activity17 = (AlbumFaChooseActivity) target;
                String path17 = (String) arg;
                activity17.binding.videoView.setVideoPath(path17);
                activity17.binding.videoView.setOnPreparedListener(new FaChooseVideoPreparedListener(activity17, 1));
                activity17.binding.videoView.setOnInfoListener(new VideoInfoListener(activity17, 1));
                break;
            // Kind 18 handles finished face detection on the edit screen while alive: toast,
            // dismiss loading, clear flags, then apply the faces with a null second argument.
            case 18:
                AlbumFaEditActivity activity18 = (AlbumFaEditActivity) target;
                List list18 = (List) arg;
                if (!activity18.isDestroyed() && !activity18.isFinishing()) {
                    ToastUtil.showToastWithDuration(activity18.getString(R.string.detect_success), Toast.LENGTH_SHORT);
                    activity18.dismissLoading();
                    FaceDetectState.INSTANCE.detecting = false;
                    FaceDetectState.INSTANCE.failed = true;
                    activity18.applyFaces(list18, null);
                    list18.size();
                }
                break;
            // Kind 19 saves the current bitmap as the project's origin, saves the project, copies
            // the project directory into the album folder, then passes the project to the callback
            // when one is given.
            case 19:
                AlbumFaEditActivity activity19 = (AlbumFaEditActivity) target;
                ResultCallback resultCallback19 = (app.callback4.ResultCallback) arg;
                ProjectDataManager.getInstance().saveCurOrigin(activity19.project, activity19.getCurrentBitmap());
                ProjectDataManager.getInstance().saveProjectAsync(activity19.project);
                // The source directory is the project directory joined with the project id.
                String projectPath = MediaUtil.projectDir + File.separator + activity19.project.id;
                // The folder records the project id before the directory is copied.
                activity19.folder.updateFaId(activity19.project.id);
                // Copy target is the folder path plus FaProject and the id; for example, folder /x
                // with id 7 gives /x/FaProject/7.
                FileUtil.copyDir(projectPath, activity19.folder.folderPath + File.separator + "FaProject" + File.separator + activity19.project.id);
                if (resultCallback19 != null) {
                    resultCallback19.onResult(activity19.project);
                    break;
                }
                break;
            // Kind 20 opens the finish dialog, passing the images, whether the current template
            // has music and whether the music check is selected, while the activity is alive.
            case 20:
                AlbumFaFinishActivity activity20 = (AlbumFaFinishActivity) target;
                View view20 = (View) arg;
                if (!activity20.isFinishing() && !activity20.isDestroyed()) {
                    FaFinishDialog faFinishDialog = new FaFinishDialog(activity20,
                            activity20.getImages(), activity20.getCurrentTemplate().music != null,
                            activity20.binding.musicCheck.isSelected());
                    faFinishDialog.listener = new FaFinishCallback(activity20, 0);
                    // The dismiss listener receives both the activity and this dialog.
                    faFinishDialog.setOnDismissListener(new FinishDismissListener(activity20, faFinishDialog));
                    faFinishDialog.show();
                    // The clicked view is re-enabled only on this alive path; otherwise its
                    // enabled state is left unchanged.
                    view20.setEnabled(true);
                    break;
                }
                break;
            // Kind 21 sets the activity's blurred bitmap as the root view's background while the
            // activity is alive.
            case 21:
                AlbumGalleryActivity activity21 = (AlbumGalleryActivity) target;
                View rootView21 = (View) arg;
                if (!activity21.isDestroyed() && !activity21.isFinishing()) {
                    rootView21.setBackground(new BitmapDrawable(activity21.getResources(), activity21.blurBitmap));
                    break;
                }
                break;
            // Kind 22 follows the same steps as kind 2 for the album selfie editor: it counts
            // faces, resets the shared detection state for a single face, then passes the list on.
            case 22:
                AlbumSLEditActivity activity22 = (AlbumSLEditActivity) target;
                List detectList22 = (List) arg;
                if (!activity22.isDestroyed() && !activity22.isFinishing()) {
                    ToastUtil.showToastWithDuration(activity22.getString(R.string.detect_success), Toast.LENGTH_SHORT);
                    activity22.resetTexture();
                    FaceDetectState.INSTANCE.detecting = false;
                    FaceDetectState.INSTANCE.failed = true;
                    activity22.project.faceCount = detectList22.size();
                    if (detectList22.size() == 1) {
                        BaseTextureView.instanceCount = 0;
                        FaceDetectState.INSTANCE.detecting = false;
                        FaceDetectState.INSTANCE.detected = false;
                        FaceDetectState.INSTANCE.failed = false;
                        activity22.updateViewVisibility();
                        activity22.touchView.invalidate();
                    }
                    activity22.setFaceList(detectList22);
                    break;
                }
                break;
            // Kind 23 runs kind 5's cache, scale, recycle and save steps using zoomScale, but
            // hands the follow-up to HandlerUtil with no delay instead of runOnUiThread.
            case 23:
                BitmapListener s23 = (BitmapListener) target;
                Bitmap zoomBm23 = (Bitmap) this.arg;
                try {
                    BitmapUtil.recycleBitmap(EnhanceSession.getInstance().cachedResultBitmap);
                    EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.scaleBitmapToWidth(zoomBm23, zoomBm23.getWidth() / s23.activity.zoomScale);
                    if (EnhanceSession.getInstance().cachedResultBitmap != zoomBm23) {
                        BitmapUtil.recycleBitmap(zoomBm23);
                    }
                    s23.activity.saveCover();
                    HandlerUtil.runOnMainDelayed(new TaskRunnable2(s23), 0L);
                } catch (Exception e23) {
                    Log.e("GLAutoBeautyActivity", "onFinish: " + e23);
                }
                break;
            // Kind 24 appends the given string to the album selfie editor's log through its static
            // helper.
            case 24:
                AlbumSLSaveCallback callback24 = (AlbumSLSaveCallback) target;
                String path24 = (String) arg;
                AlbumSLEditActivity.appendLog(callback24.activity, path24);
                break;
            // Kind 25 follows kind 4 for the album selfie editor, gated on enhanceRequested.
            // Contrast modes 0 and 1 go with the 2100 ms and 1800 ms delays.
            case 25:
                AlbumSLSaveCallback callback25 = (AlbumSLSaveCallback) target;
                Bitmap resultBmp25 = (Bitmap) arg;
                if (!callback25.activity.isDestroyed() && !callback25.activity.isFinishing() && callback25.activity.enhanceRequested) {
                    AlbumSLEditActivity activity25 = callback25.activity;
                    activity25.isNewProject = false;
                    activity25.selfieFaceInfo.isBeautyVisible = true;
                    activity25.getEnhanceDialog().dismiss();
                    if (activity25.exitDialog == null) {
                        activity25.exitDialog = new CancelProcessingDialog(activity25, new AlbumSLEditDialogCallback(activity25));
                    }
                    activity25.exitDialog.dismiss();
                    activity25.eventBlocked = true;
                    activity25.isNewProject = false;
                    activity25.markFree();
                    activity25.enhanceFinishAnimation.startCountdown();
                    // This reads and writes the same times_using_selfie key as kind 4, so the
                    // longer path runs at most once across both screens.
                    if (activity25.project.isModel && SpUtil.getInt2("times_using_selfie", 0) <= 0) {
                        HandlerUtil.runOnMainDelayed(new AlbumSLContrastRunnable(activity25, resultBmp25, 0), 2100L);
                        SpUtil.putInt2("times_using_selfie", 100);
                    } else {
                        HandlerUtil.runOnMainDelayed(new AlbumSLContrastRunnable(activity25, resultBmp25, 1), 1800L);
                    }
                    callback25.activity.updateViewVisibility();
                    break;
                }
                break;
            // Kind 26 repeats kind 5's steps using zoomScale and posts its follow-up through
            // runOnUiThread.
            case 26:
                AlbumSLBitmapCallback callback26 = (AlbumSLBitmapCallback) target;
                Bitmap zoomBm = (Bitmap) this.arg;
                try {
                    BitmapUtil.recycleBitmap(EnhanceSession.getInstance().cachedResultBitmap);
                    EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.scaleBitmapToWidth(zoomBm, zoomBm.getWidth() / callback26.activity.zoomScale);
                    if (EnhanceSession.getInstance().cachedResultBitmap != zoomBm) {
                        BitmapUtil.recycleBitmap(zoomBm);
                    }
                    callback26.activity.saveCover();
                    callback26.activity.runOnUiThread(new TaskRunnable2(callback26));
                } catch (Exception e26) {
                    Log.e("GLAutoBeautyActivity", "onFinish: " + e26);
                }
                break;
            // Kind 27 performs the same caching with no try block, so an exception goes to whoever
            // runs this Runnable. It also sets saveDone before the follow-up.
            case 27:
                AlbumSLCacheCallback callback27 = (AlbumSLCacheCallback) target;
                Bitmap zoomBm27 = (Bitmap) this.arg;
                Log.e("GLAutoBeautyActivity", "onFinish: " + zoomBm27.getWidth() + " " + zoomBm27.getHeight());
                BitmapUtil.recycleBitmap(EnhanceSession.getInstance().cachedResultBitmap);
                EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.scaleBitmapToWidth(zoomBm27, zoomBm27.getWidth() / callback27.activity.zoomScale);
                if (EnhanceSession.getInstance().cachedResultBitmap != zoomBm27) {
                    BitmapUtil.recycleBitmap(zoomBm27);
                }
                callback27.activity.saveCover();
                // saveDone is set only after saveCover has returned, just before the follow-up is
                // posted.
                callback27.activity.saveDone = true;
                callback27.activity.runOnUiThread(new TaskRunnable2(callback27));
                break;
            // Kind 28 follows kind 8 for the album show screen with the same state-to-text
            // mapping. Only state 4 logs an event here, and no general failure event is logged.
            case 28:
                AlbumShowActivity activity28 = (AlbumShowActivity) target;
                ServerTask serverTask28 = (ServerTask) arg;
                if (!activity28.isFinishing() && !activity28.isDestroyed()) {
                    String title28 = activity28.getString(R.string.server_error_upload_title);
                    String tip28 = activity28.getString(R.string.server_error_upload_tip);
                    int errorCode28 = serverTask28.state;
                    if (errorCode28 == 4) {
                        title28 = activity28.getString(R.string.server_error_upload_title);
                        tip28 = activity28.getString(R.string.server_error_upload_tip);
                        Analytics.logEvent("图片增强_超分_上传失败弹窗", "2.1");
                    } else if (errorCode28 == 5 || errorCode28 == 6) {
                        title28 = activity28.getString(R.string.server_error_process_title);
                        tip28 = activity28.getString(R.string.server_error_process_tip);
                    } else if (errorCode28 == 9) {
                        title28 = activity28.getString(R.string.server_error_download_title);
                        tip28 = activity28.getString(R.string.server_error_download_tip);
                    }
                    activity28.getServerProgressDialog().dismiss();
                    new ProcessFailedDialog(activity28, title28, tip28, new AlbumShowDialogCallback(activity28, serverTask28)).show();
                    break;
                }
                break;
            // Kind 29 loads the photo with a divider chosen from its larger side and hands the
            // bitmap to AlbumSession for cutting.
            default:
                MultiSelectAlbumActivity activity29 = (MultiSelectAlbumActivity) target;
                Photo photo29 = (Photo) arg;
                String[] formats = {"png"};
                int[] ss = new int[2];
                BitmapUtil.isOversized(photo29.getPath(), ss);
                // The larger of the two values written into ss, for example 4000 for a 3000 by
                // 4000 image, is passed to limitTextureSize, and its result becomes the load
                // divider.
                int size = Math.max(ss[0], ss[1]);
                int divider = TextureSizeStrategy.limitTextureSize(size);
                Bitmap bitmap29 = BitmapUtil.loadBitmap(photo29.getPath(), divider, formats);
                // When loading returns null, the action ends without reaching AlbumSession or the
                // activity callback.
                if (bitmap29 != null) {
                    AlbumSession.getInstance().cutPhotos(bitmap29, new ActivityCallback(activity29, photo29, bitmap29));
                    break;
                }
                break;
        }
    }

    /**
     * Kind 0: a retouch callback and the bitmap to load as the new active texture.
     */
    public ActionRunnable(RetouchCallback retouchCallback, Bitmap bitmap) {
        this.kind = 0;
        this.target = retouchCallback;
        this.arg = bitmap;
    }

    /**
     * Kind 5: a selfie bitmap callback and the enhanced bitmap to cache scaled.
     */
    public ActionRunnable(SelfieBitmapCallback selfieBitmapCallback, Bitmap bitmap) {
        this.kind = 5;
        this.target = selfieBitmapCallback;
        this.arg = bitmap;
    }

    /**
     * Kind 3: a selfie save callback and a text line for the activity's log.
     */
    public ActionRunnable(SelfieSaveCallback selfieSaveCallback, String logText) {
        this.kind = 3;
        this.target = selfieSaveCallback;
        this.arg = logText;
    }

    /**
     * Kind 4: a selfie save callback and the enhanced result bitmap.
     */
    public ActionRunnable(SelfieSaveCallback selfieSaveCallback, Bitmap bitmap) {
        this.kind = 4;
        this.target = selfieSaveCallback;
        this.arg = bitmap;
    }

    /**
     * Kind 1: a retouch offset listener and the eraser point to apply.
     */
    public ActionRunnable(RetouchOffsetSeekBarListener retouchOffsetSeekBarListener, PointF pointF) {
        this.kind = 1;
        this.target = retouchOffsetSeekBarListener;
        this.arg = pointF;
    }

    /**
     * Kind 2: the selfie activity and its detected face list.
     */
    public ActionRunnable(SelfieActivity selfieActivity, List list) {
        this.kind = 2;
        this.target = selfieActivity;
        this.arg = list;
    }

    /**
     * Kind 6: the share activity and the bitmap to preview.
     */
    public ActionRunnable(ShareActivity shareActivity, Bitmap bitmap) {
        this.kind = 6;
        this.target = shareActivity;
        this.arg = bitmap;
    }

    /**
     * Kind 7: the splash activity and decoded bounds whose outWidth and outHeight size the top
     * image.
     */
    public ActionRunnable(SplashPurchaseActivity splashPurchaseActivity, BitmapFactory.Options options) {
        this.kind = 7;
        this.target = splashPurchaseActivity;
        this.arg = options;
    }

    /**
     * Kind 8: the toon activity and the failed server task.
     */
    public ActionRunnable(ToonPhotoActivity toonPhotoActivity, ServerTask serverTask) {
        this.kind = 8;
        this.target = toonPhotoActivity;
        this.arg = serverTask;
    }

    /**
     * Kind 9: the toon activity and the detected faces for the landmark overlay.
     */
    public ActionRunnable(ToonPhotoActivity toonPhotoActivity, List list) {
        this.kind = 9;
        this.target = toonPhotoActivity;
        this.arg = list;
    }

    /**
     * Kind 10: the album edit activity and the callback passed on after the preview is prepared.
     */
    public ActionRunnable(AlbumADEditActivity albumADEditActivity, SuccessCallback successCallback) {
        this.kind = 10;
        this.target = albumADEditActivity;
        this.arg = successCallback;
    }

    /**
     * Kind 11: the album edit activity and the faces to outline.
     */
    public ActionRunnable(AlbumADEditActivity albumADEditActivity, List list) {
        this.kind = 11;
        this.target = albumADEditActivity;
        this.arg = list;
    }

    /**
     * Kind 12: the album edit activity and the callback told once the thumbnail step ends.
     */
    public ActionRunnable(AlbumADEditActivity albumADEditActivity, ApplyCallback applyCallback) {
        this.kind = 12;
        this.target = albumADEditActivity;
        this.arg = applyCallback;
    }

    /**
     * Kind 13: the crop activity and the cropped file path to return.
     */
    public ActionRunnable(AlbumCropActivity albumCropActivity, String path) {
        this.kind = 13;
        this.target = albumCropActivity;
        this.arg = path;
    }

    /**
     * Kind 14: the album detail activity and the delete prompt to dismiss.
     */
    public ActionRunnable(AlbumDetailActivity albumDetailActivity, DeletePromptDialog deletePromptDialog) {
        this.kind = 14;
        this.target = albumDetailActivity;
        this.arg = deletePromptDialog;
    }

    /**
     * Kind 15: the album detail activity and the audio file path to add.
     */
    public ActionRunnable(AlbumDetailActivity albumDetailActivity, String path) {
        this.kind = 15;
        this.target = albumDetailActivity;
        this.arg = path;
    }

    /**
     * Kind 16: the template picker activity and its template list.
     */
    public ActionRunnable(AlbumFaChooseActivity albumFaChooseActivity, List list) {
        this.kind = 16;
        this.target = albumFaChooseActivity;
        this.arg = list;
    }

    /**
     * Kind 17: the template picker activity and the video path to play.
     */
    public ActionRunnable(AlbumFaChooseActivity albumFaChooseActivity, String path) {
        this.kind = 17;
        this.target = albumFaChooseActivity;
        this.arg = path;
    }

    /**
     * Kind 18: the face edit activity and its detected face list.
     */
    public ActionRunnable(AlbumFaEditActivity albumFaEditActivity, List list) {
        this.kind = 18;
        this.target = albumFaEditActivity;
        this.arg = list;
    }

    /**
     * Kind 19: the face edit activity and an optional callback, which may be null.
     */
    public ActionRunnable(AlbumFaEditActivity albumFaEditActivity, ResultCallback resultCallback) {
        this.kind = 19;
        this.target = albumFaEditActivity;
        this.arg = resultCallback;
    }

    /**
     * Kind 20: the finish activity and the clicked view to re-enable.
     */
    public ActionRunnable(AlbumFaFinishActivity albumFaFinishActivity, View view) {
        this.kind = 20;
        this.target = albumFaFinishActivity;
        this.arg = view;
    }

    /**
     * Kind 21: the gallery activity and the root view for the blurred background.
     */
    public ActionRunnable(AlbumGalleryActivity albumGalleryActivity, View view) {
        this.kind = 21;
        this.target = albumGalleryActivity;
        this.arg = view;
    }

    /**
     * Kind 22: the album selfie editor and its detected face list.
     */
    public ActionRunnable(AlbumSLEditActivity albumSLEditActivity, List list) {
        this.kind = 22;
        this.target = albumSLEditActivity;
        this.arg = list;
    }

    /**
     * Kind 26: an album selfie bitmap callback and the bitmap to cache.
     */
    public ActionRunnable(AlbumSLBitmapCallback albumSLBitmapCallback, Bitmap bitmap) {
        this.kind = 26;
        this.target = albumSLBitmapCallback;
        this.arg = bitmap;
    }

    /**
     * Kind 27: an album selfie cache callback and the bitmap to cache before saveDone is set.
     */
    public ActionRunnable(AlbumSLCacheCallback albumSLCacheCallback, Bitmap bitmap) {
        this.kind = 27;
        this.target = albumSLCacheCallback;
        this.arg = bitmap;
    }

    /**
     * Kind 25: an album selfie save callback and the enhanced result bitmap.
     */
    public ActionRunnable(AlbumSLSaveCallback albumSLSaveCallback, Bitmap bitmap) {
        this.kind = 25;
        this.target = albumSLSaveCallback;
        this.arg = bitmap;
    }

    /**
     * Kind 24: an album selfie save callback and a string for the log.
     */
    public ActionRunnable(AlbumSLSaveCallback albumSLSaveCallback, String path) {
        this.kind = 24;
        this.target = albumSLSaveCallback;
        this.arg = path;
    }

    /**
     * Kind 23: a bitmap listener and the bitmap to cache.
     */
    public ActionRunnable(BitmapListener bitmapListener, Bitmap bitmap) {
        this.kind = 23;
        this.target = bitmapListener;
        this.arg = bitmap;
    }

    /**
     * Kind 28: the album show activity and the failed server task.
     */
    public ActionRunnable(AlbumShowActivity albumShowActivity, ServerTask serverTask) {
        this.kind = 28;
        this.target = albumShowActivity;
        this.arg = serverTask;
    }

    /**
     * Kind 29: the multi-select activity and the photo to load and cut.
     */
    public ActionRunnable(MultiSelectAlbumActivity multiSelectAlbumActivity, Photo photo) {
        this.kind = 29;
        this.target = multiSelectAlbumActivity;
        this.arg = photo;
    }
}
