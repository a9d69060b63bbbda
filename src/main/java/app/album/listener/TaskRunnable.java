/*
 * Packs one deferred job into a Runnable: a type code, a target object and one argument, with
 * run() switching on the code to pick among thirty small jobs for screens, views, dialogs,
 * exporters and decoders. Each constructor accepts one pairing of target and argument classes and
 * fixes the code, so the overload chosen at the call site decides what run() later does with them.
 * The caller decides the thread by where it hands the instance over, such as an executor, a
 * handler or a view post, and several jobs touch views, GL state or codecs that belong to a
 * particular thread. Two jobs finish by counting down a CountDownLatch so a waiting thread learns
 * that setup or teardown is done, and one job schedules further instances of this class onto a
 * background scheduler.
 */
package app.album.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.billing.AlbumSession;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.VideoExportManager;
import app.billing.VideoResDir;
import app.callback3.ActivityCallback;
import app.callback3.DismissHandler;
import app.contrast.SuperContrastProgressListener;
import app.contrast.SuperContrastRunnable;
import app.contrast.TutorialContrastRunnable;
import app.contrast.TutorialProgressListener;
import app.dialog4.TwoButtonDialog;
import app.dialog4.ScanTipsDialog;
import app.dialog4.VideoDialogInfoListener;
import app.dialog4.VideoDialogPreparedListener;
import app.dialog4.VideoTutorialDialog;
import app.gfx.RenderUtils;
import app.gl2.GlFilter;
import app.gl2.GlTransformFilter;
import app.gpu.TextureLoader;
import app.init.CrashCallback;
import app.init.MultiCallback;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import app.share.ShareHelper;
import app.support.PermissionRequester;
import app.ui2.DeHazeModuleOffsetTask;
import app.ui2.DeScratchModuleOffsetTask;
import app.ui2.ModuleOffsetRunnable;
import app.ui2.ToonModuleOffsetTask;
import app.video.VideoDecoder;
import app.video2.SampleExtractor;
import app.video4.PlayerSurfaceView;
import app.video4.SurfaceOpenTask;
import exportTexture.FilterChain;
import app.panel.FaceAnimDialogCallback;
import app.panel.FaceAnimExportController;
import app.panel.FaceAnimExportPanel;
import app.panel.ProcessExitListener;
import media.encoder.DecoderTrack;
import util.thread.ThreadUtil;
import video.export.HomePanelHandler;
import video.export.MediaExporter;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ScanTipsItemSingleBinding;
import com.velnoza.enhancefox.filter.FormatFilter;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.EglWindowSurface;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.GlConstants;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;

import java.io.File;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * The code and both payload fields are final and only the constructors write them, so each code
 * always arrives with exactly the target and argument classes its constructor takes; that pairing
 * is what makes the unchecked casts in run() hold.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(); the constructors only ever assign values 0 through 29, one value
     * per constructor.
     */
    public final int type;
    /**
     * The object the job reads and mutates, cast back in run() to the class its constructor
     * declared.
     */
    public final Object target;
    /**
     * The job's payload; codes 4 and 13 tolerate a null runnable and codes 14, 26 and 27 return
     * early on null, while the other cases have no such check.
     */
    public final Object arg;

    /**
     * Code 13: dismisses the requester's permission dialog when one is set, then runs the
     * follow-up if it is non-null.
     */
    public TaskRunnable(PermissionRequester permissionRequester, Runnable runnable) {
        type = 13;
        target = permissionRequester;
        arg = runnable;
    }

    /**
     * Code 1: hands a list of cut results to the scan screen that owns the callback.
     */
    public TaskRunnable(ScanPhotoActivity.CutCallback callback, List list) {
        type = 1;
        target = callback;
        arg = list;
    }

    /**
     * Code 0: shows a scanned bitmap on the scan screen and starts cutting it into photos.
     */
    public TaskRunnable(ScanPhotoActivity scanPhotoActivity, Bitmap bitmap) {
        type = 0;
        target = scanPhotoActivity;
        arg = bitmap;
    }

    /**
     * Code 2: opens the frame-rate screen for the file named in the holder.
     */
    public TaskRunnable(CutActivity cutActivity, CutActivity.PathHolder pathHolder) {
        type = 2;
        target = cutActivity;
        arg = pathHolder;
    }

    /**
     * Code 3: starts a frame-rate conversion with the given options.
     */
    public TaskRunnable(FrameRateActivity frameRateActivity, FrameRateOptions frameRateOptions) {
        type = 3;
        target = frameRateActivity;
        arg = frameRateOptions;
    }

    /**
     * Code 4: closes the conversion dialog, then runs the optional follow-up.
     */
    public TaskRunnable(FrameRateActivity frameRateActivity, Runnable runnable) {
        type = 4;
        target = frameRateActivity;
        arg = runnable;
    }

    /**
     * Code 11: turns the bitmap into a texture id for the removal panel's renderer.
     */
    public TaskRunnable(RemovalPanelControl removalPanelControl, Bitmap bitmap) {
        type = 11;
        target = removalPanelControl;
        arg = bitmap;
    }

    /**
     * Code 12: refills the renderer's texture-coordinate buffer with the given values.
     */
    public TaskRunnable(GpuImageRenderer gpuImageRenderer, float[] coords) {
        type = 12;
        target = gpuImageRenderer;
        arg = coords;
    }

    /**
     * Code 15: fills the session's bitmap caches from the project's origin and result files.
     */
    public TaskRunnable(EnhanceSession enhanceSession, Project project) {
        type = 15;
        target = enhanceSession;
        arg = project;
    }

    /**
     * Code 18: writes the bitmap to the view's output path in the project's save format.
     */
    public TaskRunnable(CleanserTouchView cleanserTouchView, Bitmap bitmap) {
        type = 18;
        target = cleanserTouchView;
        arg = bitmap;
    }

    /**
     * Code 19: writes the bitmap to the view's overlay path as PNG.
     */
    public TaskRunnable(ColorMaskView colorMaskView, Bitmap bitmap) {
        type = 19;
        target = colorMaskView;
        arg = bitmap;
    }

    /**
     * Code 20: starts the panel's two preview players and sizes its module cards; the context
     * decides the card order.
     */
    public TaskRunnable(OneMorePanel oneMorePanel, Context context) {
        type = 20;
        target = oneMorePanel;
        arg = context;
    }

    /**
     * Code 21: shares a video URI from the project options.
     */
    public TaskRunnable(ProjectOptionView projectOptionView, Uri uri) {
        type = 21;
        target = projectOptionView;
        arg = uri;
    }

    /**
     * Code 22: shares the image file at the path through a system chooser.
     */
    public TaskRunnable(ProjectOptionView projectOptionView, String imagePath) {
        type = 22;
        target = projectOptionView;
        arg = imagePath;
    }

    /**
     * Code 23: stops, resets and releases the player, ignoring failures at each step.
     */
    public TaskRunnable(MutableVideoView mutableVideoView, MediaPlayer mediaPlayer) {
        type = 23;
        target = mutableVideoView;
        arg = mediaPlayer;
    }

    /**
     * Code 25: fits the template video to the view when needed, then plays it from the start.
     */
    public TaskRunnable(TemplateVideoView templateVideoView, MediaPlayer mediaPlayer) {
        type = 25;
        target = templateVideoView;
        arg = mediaPlayer;
    }

    /**
     * Code 26: shows the contrast view's tutorial and starts a download of its file when the file
     * is missing.
     */
    public TaskRunnable(SuperContrastView superContrastView, TotalTutorial totalTutorial) {
        type = 26;
        target = superContrastView;
        arg = totalTutorial;
    }

    /**
     * Code 27: the same tutorial handling as code 26, for the tutorial contrast view.
     */
    public TaskRunnable(TutorialContrastView tutorialContrastView, TotalTutorial totalTutorial) {
        type = 27;
        target = tutorialContrastView;
        arg = totalTutorial;
    }

    /**
     * Code 14: prunes a project's photos, then either deletes the project or moves it to the front
     * of the manager's list.
     */
    public TaskRunnable(ProjectDataManager projectDataManager, Project project) {
        type = 14;
        target = projectDataManager;
        arg = project;
    }

    /**
     * Code 6: reports a finished face-animation export by opening the album finish screen, then
     * closes the panel.
     */
    public TaskRunnable(FaceAnimExportController faceAnimExportController, Project project) {
        type = 6;
        target = faceAnimExportController;
        arg = project;
    }

    /**
     * Code 7: offers retry or exit after a failed export; the path goes to the retry listener.
     */
    public TaskRunnable(FaceAnimExportController faceAnimExportController, String exportPath) {
        type = 7;
        target = faceAnimExportController;
        arg = exportPath;
    }

    /**
     * Code 5: on the first eligible showing, pages the export panel to its second page; the array
     * reports back whether that happened.
     */
    public TaskRunnable(FaceAnimExportController faceAnimExportController, boolean[] scrolledFlag) {
        type = 5;
        target = faceAnimExportController;
        arg = scrolledFlag;
    }

    /**
     * Code 9: opens the finish screen for the project and closes the panel.
     */
    public TaskRunnable(FaceAnimExportPanel faceAnimExportPanel, Project project) {
        type = 9;
        target = faceAnimExportPanel;
        arg = project;
    }

    /**
     * Code 10: the retry-or-exit dialog after a failed export from this panel.
     */
    public TaskRunnable(FaceAnimExportPanel faceAnimExportPanel, String outputPath) {
        type = 10;
        target = faceAnimExportPanel;
        arg = outputPath;
    }

    /**
     * Code 8: the same first-showing paging as code 5, for this panel.
     */
    public TaskRunnable(FaceAnimExportPanel faceAnimExportPanel, boolean[] scrolledFlag) {
        type = 8;
        target = faceAnimExportPanel;
        arg = scrolledFlag;
    }

    /**
     * Code 16: builds the exporter's EGL surface, filter chain and mask-video decoders, then
     * releases the latch.
     */
    public TaskRunnable(MediaExporter mediaExporter, CountDownLatch countDownLatch) {
        type = 16;
        target = mediaExporter;
        arg = countDownLatch;
    }

    /**
     * Code 17: tears down the decoder's source, then releases the latch.
     */
    public TaskRunnable(VideoDecoder videoDecoder, CountDownLatch countDownLatch) {
        type = 17;
        target = videoDecoder;
        arg = countDownLatch;
    }

    /**
     * Code 24: resolves a bundled video by name, reads its metadata and opens it on the main
     * thread.
     */
    public TaskRunnable(PlayerSurfaceView playerSurfaceView, String videoName) {
        type = 24;
        target = playerSurfaceView;
        arg = videoName;
    }

    /**
     * Code 29: aligns the tips item's right column with the dialog's content top.
     */
    public TaskRunnable(ScanTipsDialog scanTipsDialog, ScanTipsItemSingleBinding scanTipsItemSingleBinding) {
        type = 29;
        target = scanTipsDialog;
        arg = scanTipsItemSingleBinding;
    }

    /**
     * Code 28: loads the video path into the tutorial dialog's player and attaches its listeners.
     */
    public TaskRunnable(VideoTutorialDialog videoTutorialDialog, String videoPath) {
        type = 28;
        target = videoTutorialDialog;
        arg = videoPath;
    }

    /**
     * Every case ends in return, so no job falls through into the next one; the fields are only
     * read here, and all changes land in target, arg and the objects they reach.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            // A finishing or destroyed activity makes the job a no-op. The loading indicator
            // appears on devices that are not high-end, and on high-end ones only when a side
            // exceeds 1000 px: a 1200x800 bitmap shows it everywhere, while an 800x800 one shows
            // it only on lower-end devices. Cutting runs through the session and is given the
            // activity's CutCallback, the target class the code-1 constructor takes.
            case 0:
                ScanPhotoActivity activity = (ScanPhotoActivity) target;
                Bitmap bitmap = (Bitmap) arg;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Log.e("ScanPhotoActivity", "startPhotoCut: " + bitmap.getWidth() + " " + bitmap.getHeight());
                if (!BaseApplication.isHighEnd || bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
                    activity.showLoading();
                }
                activity.showResultBitmap(bitmap);
                AlbumSession.getInstance().cutPhotos(bitmap, activity.cutCallback);
                return;
            // Results are dropped when the owning activity is finishing or destroyed. Otherwise
            // the list replaces pendingResults, and processNext starts only when no result is
            // being shown; while one is shown, only the stored list changes.
            case 1:
                ScanPhotoActivity.CutCallback callback = (ScanPhotoActivity.CutCallback) target;
                List list = (List) arg;
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    ScanPhotoActivity scanPhotoActivity = callback.activity;
                    scanPhotoActivity.pendingResults = list;
                    if (!scanPhotoActivity.showingResults) {
                        scanPhotoActivity.processNext();
                        return;
                    }
                    return;
                }
                return;
            // The end argument is the cut length, endTime minus startTime, with the start fixed at
            // 0: startTime 2000 and endTime 7000 pass 0 and 5000, in whatever unit the activity
            // keeps.
            case 2:
                CutActivity cutActivity = (CutActivity) target;
                CutActivity.PathHolder pathHolder = (CutActivity.PathHolder) arg;
                Objects.requireNonNull(cutActivity);
                cutActivity.startFrameRateActivity(pathHolder.name, 0L, cutActivity.endTime - cutActivity.startTime);
                return;
            case 3:
                FrameRateActivity frameRateActivity = (FrameRateActivity) target;
                FrameRateOptions frameRateOptions = (FrameRateOptions) arg;
                frameRateActivity.startConvert(frameRateOptions);
                return;
            // The dialog is dismissed before the follow-up runs, so the follow-up sees it closed;
            // a null follow-up just skips that step.
            case 4:
                FrameRateActivity frameRateActivity2 = (FrameRateActivity) target;
                Runnable runnable = (Runnable) arg;
                frameRateActivity2.getConvertDialog().dismiss();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            // Nothing happens unless panelShown is true and the activity is neither destroyed nor
            // finishing; if pendingStart is already set, only the stored first-scroll key is
            // cleared.
            case 5:
                FaceAnimExportController faceAnimExportController = (FaceAnimExportController) target;
                boolean[] scrolledFlag = (boolean[]) arg;
                if (faceAnimExportController.panelShown && !faceAnimExportController.activity.isDestroyed() && !faceAnimExportController.activity.isFinishing()) {
                    if (!faceAnimExportController.panelShown || faceAnimExportController.pendingStart) {
                        SpUtil.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
                        return;
                    } else if (SpUtil.getBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", true)) {
                        faceAnimExportController.panelBinding.showPager.setCurrentItem(1);
                        SpUtil.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
                        scrolledFlag[0] = true;
                        faceAnimExportController.pendingStart = true;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // The finish screen receives the controller's selected photo under the extra key
            // AlbumPhoto; the activity is started before the analytics event and before hidePanel.
            case 6:
                FaceAnimExportController faceAnimExportController2 = (FaceAnimExportController) target;
                Project project = (Project) arg;
                Objects.requireNonNull(faceAnimExportController2);
                Intent intent = new Intent(faceAnimExportController2.activity, AlbumFaFinishActivity.class);
                intent.putExtra("AlbumPhoto", faceAnimExportController2.selectedPhoto);
                faceAnimExportController2.activity.startActivity(intent);
                Analytics.logEvent("FA编辑页_处理成功", "2.7");
                faceAnimExportController2.hidePanel();
                return;
            // Builds a failure dialog with Retry and Exit buttons. Exit is wired to
            // FaceAnimDialogCallback built with 1, and Retry to ActivityCallback, which also
            // receives the export path.
            case 7:
                FaceAnimExportController faceAnimExportController3 = (FaceAnimExportController) target;
                String exportPath = (String) arg;
                Objects.requireNonNull(faceAnimExportController3);
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(faceAnimExportController3.activity, null, faceAnimExportController3.activity.getString(R.string.Processing_failed_Retry_export), faceAnimExportController3.activity.getString(R.string.Retry), faceAnimExportController3.activity.getString(R.string.Exit));
                twoButtonDialog.show();
                twoButtonDialog.cancelListener = new FaceAnimDialogCallback(faceAnimExportController3, twoButtonDialog, 1);
                twoButtonDialog.confirmListener = new ActivityCallback(faceAnimExportController3, twoButtonDialog, exportPath);
                return;
            // Same gating as code 5, but keyed on videoPageShown, and it reads and writes the same
            // preference key, so a jump in either panel suppresses the jump in the other.
            case 8:
                FaceAnimExportPanel faceAnimExportPanel = (FaceAnimExportPanel) target;
                boolean[] scrolledFlag2 = (boolean[]) arg;
                if (faceAnimExportPanel.panelShown && !faceAnimExportPanel.activity.isDestroyed() && !faceAnimExportPanel.activity.isFinishing()) {
                    if (!faceAnimExportPanel.panelShown || faceAnimExportPanel.videoPageShown) {
                        SpUtil.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
                        return;
                    } else if (SpUtil.getBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", true)) {
                        faceAnimExportPanel.exportBinding.showPager.setCurrentItem(1);
                        SpUtil.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
                        scrolledFlag2[0] = true;
                        faceAnimExportPanel.videoPageShown = true;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // Unlike code 6, the finish screen is told the project by its id under curProjectId,
            // so project2 must be non-null here.
            case 9:
                FaceAnimExportPanel faceAnimExportPanel2 = (FaceAnimExportPanel) target;
                Project project2 = (Project) arg;
                Objects.requireNonNull(faceAnimExportPanel2);
                Intent intent2 = new Intent(faceAnimExportPanel2.activity, FaceAnimFinishActivity.class);
                intent2.putExtra("curProjectId", project2.id);
                faceAnimExportPanel2.activity.startActivity(intent2);
                Analytics.logEvent("FA编辑页_处理成功", "2.7");
                faceAnimExportPanel2.hidePanel();
                return;
            // Same retry-or-exit dialog as code 7, with ProcessExitListener on Exit and the output
            // path given to the Retry listener.
            case 10:
                FaceAnimExportPanel faceAnimExportPanel3 = (FaceAnimExportPanel) target;
                String outputPath = (String) arg;
                Objects.requireNonNull(faceAnimExportPanel3);
                TwoButtonDialog twoButtonDialog2 = new TwoButtonDialog(faceAnimExportPanel3.activity, null, faceAnimExportPanel3.activity.getString(R.string.Processing_failed_Retry_export), faceAnimExportPanel3.activity.getString(R.string.Retry), faceAnimExportPanel3.activity.getString(R.string.Exit));
                twoButtonDialog2.show();
                twoButtonDialog2.cancelListener = new ProcessExitListener(faceAnimExportPanel3, twoButtonDialog2, 1);
                twoButtonDialog2.confirmListener = new ActivityCallback(faceAnimExportPanel3, twoButtonDialog2, outputPath);
                return;
            // The bitmap's recycled state is logged, then the id TextureLoader returns replaces
            // glRenderer.textureId.
            case 11:
                RemovalPanelControl removalPanelControl = (RemovalPanelControl) target;
                Bitmap bitmap2 = (Bitmap) arg;
                Objects.requireNonNull(removalPanelControl);
                Log.d("test", "onRemoval: " + bitmap2.isRecycled());
                removalPanelControl.glRenderer.textureId = TextureLoader.loadTexture(bitmap2, -1, false);
                return;
            case 12:
                GpuImageRenderer gpuImageRenderer = (GpuImageRenderer) target;
                // clear() sets position 0 and the limit to capacity, put() writes coords from the
                // start, and position(0) rewinds so readers begin at the first value; coords
                // longer than the capacity throw BufferOverflowException. Calling these through
                // Buffer binds to methods present on every Java version, since the overrides
                // returning the subclass type appeared only in Java 9.
                float[] coords = (float[]) arg;
                ((Buffer) gpuImageRenderer.textureBuffer).clear();
                ((Buffer) gpuImageRenderer.textureBuffer.put(coords)).position(0);
                return;
            // The dialog field may be null when none was shown; it is dismissed before the
            // follow-up runs.
            case 13:
                PermissionRequester permissionRequester = (PermissionRequester) target;
                Runnable runnable2 = (Runnable) arg;
                BaseDialogFragment baseDialogFragment = permissionRequester.permissionDialog;
                if (baseDialogFragment != null) {
                    baseDialogFragment.dismiss();
                }
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
            // A null project is ignored.
            case 14:
                ProjectDataManager projectDataManager = (ProjectDataManager) target;
                Project project3 = (Project) arg;
                Objects.requireNonNull(projectDataManager);
                if (project3 != null) {
                    // For type-7 projects, photos whose editPath file no longer exists are
                    // removed; looping over a copy keeps the removals from disturbing the
                    // iteration. With 3 photos and 1 missing file, 2 remain and the project moves
                    // on; with all 3 missing, it is deleted and not moved.
                    if (project3.type == 7) {
                        ArrayList<AlbumPhoto> albumPhotos = new ArrayList<>(project3.projectAlbum.albumPhotos);
                        for (AlbumPhoto albumPhoto : albumPhotos) {
                            if (!new File(albumPhoto.editPath).exists()) {
                                project3.projectAlbum.remove(albumPhoto);
                            }
                        }
                        if (project3.projectAlbum.albumPhotos.size() == 0) {
                            projectDataManager.deleteProject(project3);
                            return;
                        }
                    }
                    // Any kept project, of any type, is stamped with the current time and then
                    // moved to the front.
                    project3.editTime = System.currentTimeMillis();
                    projectDataManager.moveProjectToFront(project3);
                    return;
                }
                return;
            // Each cache is decoded only while it is null, so repeated runs reuse bitmaps already
            // loaded. TextUtils.isEmpty treats a null path as empty, so a project without an
            // origin or result leaves that cache null; projectSelfie must be non-null whenever the
            // result cache is still empty.
            case 15:
                EnhanceSession enhanceSession = (EnhanceSession) target;
                Project project4 = (Project) arg;
                if (enhanceSession.cachedBitmap == null && !TextUtils.isEmpty(project4.curOrigin)) {
                    enhanceSession.cachedBitmap = BitmapUtil.decodeRotatedFile(project4.curOrigin);
                }
                if (enhanceSession.cachedResultBitmap == null && !TextUtils.isEmpty(project4.projectSelfie.curResult)) {
                    enhanceSession.cachedResultBitmap = BitmapUtil.decodeRotatedFile(project4.projectSelfie.curResult);
                    return;
                }
                return;
            // Prepares everything the exporter renders with, and counts the latch down exactly
            // once on every path, so a thread waiting on it is always released.
            case 16:
                MediaExporter mediaExporter = (MediaExporter) target;
                CountDownLatch countDownLatch = (CountDownLatch) arg;
                Objects.requireNonNull(mediaExporter);
                try {
                    // The window surface wraps the video encoder's input surface and is made
                    // current, so the texture loads and shader builds below go to the encoder. A
                    // GL context is current per thread, so this job has to run on the thread that
                    // renders the export.
                    EglCore glCore = new EglCore(null, 1);
                    mediaExporter.glCore = glCore;
                    EglWindowSurface eglWindowSurface = new EglWindowSurface(glCore, mediaExporter.muxer.videoEncoder.inputSurface, false);
                    mediaExporter.encoderSurface = eglWindowSurface;
                    eglWindowSurface.makeCurrent();
                    mediaExporter.formatFilter = new FormatFilter();
                    VideoTemplate videoTemplate = mediaExporter.template;
                    // The filter chain is built only when the template has at least one shader;
                    // otherwise renderer keeps its value and animationConfigs is not taken from
                    // the template either.
                    if (videoTemplate != null && videoTemplate.shaders != null && videoTemplate.shaders.size() > 0) {
                        mediaExporter.animationConfigs = mediaExporter.template.videos;
                        List<Shader> list2 = mediaExporter.template.shaders;
                        ArrayList arrayList = new ArrayList();
                        for (int shaderIndex = 0; shaderIndex < list2.size(); shaderIndex++) {
                            Shader shader = list2.get(shaderIndex);
                            // Enhance templates use the transform filter, which then copies the
                            // face angle, centre, scale and offsets from the export manager
                            // singleton; every shader's source is read from the asset path
                            // video/shader/ followed by the shader's name.
                            GlFilter glFilter = mediaExporter.template.isEnhance ? new GlTransformFilter(FileUtils.readAssetText("video/shader/" + shader.name), mediaExporter.template.shaderMode) : new GlFilter(FileUtils.readAssetText("video/shader/" + shader.name), mediaExporter.template.shaderMode);
                            if (mediaExporter.template.isEnhance) {
                                GlTransformFilter glTransformFilter = (GlTransformFilter) glFilter;
                                glTransformFilter.angleEnabled = mediaExporter.template.isFaceRotate;
                                glTransformFilter.angle = VideoExportManager.getInstance().angle;
                                glTransformFilter.centerX = VideoExportManager.getInstance().faceX;
                                glTransformFilter.centerY = VideoExportManager.getInstance().faceY;
                                glTransformFilter.scale = VideoExportManager.getInstance().scale;
                                glTransformFilter.translationX = VideoExportManager.getInstance().offsetX;
                                glTransformFilter.translationY = VideoExportManager.getInstance().offsetY;
                            }
                            // totalTime is the export duration in seconds: a durationUs of
                            // 4,500,000 gives 4.5.
                            glFilter.totalTime = ((float) mediaExporter.durationUs) / 1000000.0f;
                            for (int textureIndex = 0; textureIndex < shader.textures.size(); textureIndex++) {
                                Texture texture = shader.textures.get(textureIndex);
                                // A texture counts as live video only when its image is empty and
                                // its type is video, ignoring case; every other texture is loaded
                                // from its bitmap.
                                if (!TextUtils.isEmpty(texture.image) || !"video".equalsIgnoreCase(texture.type)) {
                                    // The first texture of shader 0 becomes the exporter's
                                    // outputTexture, loaded with unit 0 active, and only gets its
                                    // uniforms at slot 1. Later textures of shader 0 use
                                    // textureIndex + 1, and all textures of later shaders use
                                    // textureIndex + 2. So shader 0's textures 0, 1 and 2 use
                                    // slots 1, 2 and 3, and shader 1's textures 0 and 1 use slots
                                    // 2 and 3.
                                    if (shaderIndex != 0 || textureIndex != 0) {
                                        if (shaderIndex == 0) {
                                            int textureId = TextureLoader.loadTexture(texture.bitmap, -1, false);
                                            int unit = textureIndex + 1;
                                            glFilter.setExtraTexture(textureId, unit);
                                            glFilter.setUniformArray(texture.p, unit);
                                        } else {
                                            int textureId2 = TextureLoader.loadTexture(texture.bitmap, -1, false);
                                            int unit2 = textureIndex + 2;
                                            glFilter.setExtraTexture(textureId2, unit2);
                                            glFilter.setUniformArray(texture.p, unit2);
                                        }
                                    } else {
                                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                        mediaExporter.outputTexture = TextureLoader.loadTexture(texture.bitmap, -1, false);
                                        glFilter.setUniformArray(texture.p, textureIndex + 1);
                                    }
                                } else {
                                    // A video texture loads nothing here. The filter is marked
                                    // initialized, the slot is reserved with addExtraTextureId and
                                    // the fixed five-value uniform array is set, using the same +1
                                    // and +2 slot rule as image textures.
                                    glFilter.initialized = true;
                                    if (shaderIndex == 0) {
                                        int unit3 = textureIndex + 1;
                                        glFilter.addExtraTextureId(unit3);
                                        glFilter.setUniformArray(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, unit3);
                                    } else {
                                        int unit4 = textureIndex + 2;
                                        glFilter.addExtraTextureId(unit4);
                                        glFilter.setUniformArray(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, unit4);
                                    }
                                }
                            }
                            arrayList.add(glFilter);
                        }
                        // The chain takes the filters in shader order and is sized to the
                        // exporter's view dimensions.
                        FilterChain filterChain = new FilterChain(arrayList, 3);
                        mediaExporter.renderer = filterChain;
                        filterChain.setSize(mediaExporter.viewWidth, mediaExporter.viewHeight);
                    }
                } catch (Exception e3) {
                    // A failure while creating the context, surface or filters ends the export
                    // through finish(0, null), releases the latch and leaves run() here.
                    e3.printStackTrace();
                    mediaExporter.notifyResult(0, null);
                    countDownLatch.countDown();
                    return;
                }
                // Mask preparation runs only when the shader branch above supplied animation
                // configs.
                if (mediaExporter.animationConfigs != null && mediaExporter.animationConfigs.size() > 0) {
                    // a failure while preparing the mask videos stops the preparation but still releases the latch
                    try {
                        for (int configIndex = 0; configIndex < mediaExporter.animationConfigs.size(); configIndex++) {
                            // Each config adds one decoder to effectList, one frame buffer to
                            // frameBuffers and its mask's duration in microseconds to frameTimes,
                            // in config order. The mask file is the config's video name under
                            // video/mask_video in the app's external files directory, and each
                            // config gets a fresh texture id.
                            String maskPath = BaseApplication.appContext.getExternalFilesDir(null) + File.separator + "video/mask_video/" + mediaExporter.animationConfigs.get(configIndex).video;
                            mediaExporter.animationConfigs.get(configIndex).videoTextureId = GlConstants.createTextureId();
                            DecoderTrack decoderTrack = new DecoderTrack(1, maskPath);
                            mediaExporter.effectList.add(decoderTrack);
                            MediaFormat mediaFormat = decoderTrack.format;
                            mediaExporter.frameBuffers.add(new GLFrameBuffer());
                            // 33333 microseconds is one frame at the 30 fps named in the log,
                            // since 1,000,000 / 30 truncates to 33333; each config writes the same
                            // value.
                            mediaExporter.startTimeUs = 33333L;
                            Log.e("MediaHasVideoExporter", "prepare: frameInterval:" + mediaExporter.startTimeUs + " frameRate:30");
                            long durationUs = mediaFormat.getLong("durationUs");
                            mediaExporter.frameTimes.add(Long.valueOf(durationUs));
                            try {
                                // After prepare, a decoder with a codec is rewound: the extractor
                                // seeks to the sync sample at or before 0, the codec is flushed,
                                // and the time and end-of-stream state are reset, so decoding
                                // starts from the first frame. A failure here is only logged and
                                // the loop moves on to the next config, with the track already in
                                // effectList.
                                decoderTrack.prepare(mediaExporter.animationConfigs.get(configIndex).videoTextureId, mediaExporter);
                                decoderTrack.listener = HomePanelHandler.defaultHandler;
                                if (decoderTrack.codec != null) {
                                    if (decoderTrack.extractor != null) {
                                        decoderTrack.extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    }
                                    if (decoderTrack.codec != null) {
                                        try {
                                            decoderTrack.codec.flush();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    decoderTrack.currentTimeUs = 0L;
                                    decoderTrack.endOfStream = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // trackCount ends as the number of distinct (shader, videoTexIndex) pairs,
                        // with shader compared by ==. A duplicate replaces the kept entry it matches
                        // instead of growing the list, so configs (A,0), (A,0), (B,1) give 2.
                        ArrayList arrayList2 = new ArrayList();
                        for (AnimationVideoConfig animationVideoConfig : mediaExporter.animationConfigs) {
                            boolean found = false;
                            Iterator it = arrayList2.iterator();
                            AnimationVideoConfig animationVideoConfig2 = null;
                            while (it.hasNext()) {
                                AnimationVideoConfig animationVideoConfig3 = (AnimationVideoConfig) it.next();
                                if (animationVideoConfig3.shader == animationVideoConfig.shader && animationVideoConfig3.videoTexIndex == animationVideoConfig.videoTexIndex) {
                                    found = true;
                                    animationVideoConfig2 = animationVideoConfig3;
                                }
                            }
                            if (!found) {
                                arrayList2.add(animationVideoConfig);
                            } else if (animationVideoConfig2 != null) {
                                arrayList2.set(arrayList2.indexOf(animationVideoConfig2), animationVideoConfig);
                            }
                        }
                        mediaExporter.trackCount = arrayList2.size();
                        Log.e("MediaHasVideoExporter", "videoToge: " + mediaExporter.trackCount);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Reached after mask preparation whether or not it threw, so this path also
                // releases the waiting thread exactly once.
                countDownLatch.countDown();
                return;
            // With no source, only the latch is counted down. Otherwise the SurfaceTexture, the
            // Surface, the codec and the extractor are released in that order, each field is
            // nulled once released so a second teardown skips it, and the source is detached
            // before the latch lets the waiting thread continue.
            case 17:
                VideoDecoder videoDecoder = (VideoDecoder) target;
                CountDownLatch countDownLatch2 = (CountDownLatch) arg;
                SampleExtractor sampleExtractor = videoDecoder.source;
                if (sampleExtractor != null) {
                    SurfaceTexture surfaceTexture = sampleExtractor.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        sampleExtractor.surfaceTexture = null;
                    }
                    Surface surface = sampleExtractor.surface;
                    if (surface != null) {
                        surface.release();
                        sampleExtractor.surface = null;
                    }
                    // A failure to stop the codec is ignored so it is still released; any other
                    // failure here is swallowed, and the remaining releases in this block are
                    // skipped.
                    try {
                        if (sampleExtractor.codec != null) {
                            try {
                                sampleExtractor.codec.stop();
                            } catch (Exception ignoredStop) {
                            }
                            sampleExtractor.codec.release();
                            sampleExtractor.codec = null;
                        }
                        if (sampleExtractor.extractor != null) {
                            sampleExtractor.extractor.release();
                            sampleExtractor.extractor = null;
                        }
                    } catch (Exception ignored2) {
                    }
                    videoDecoder.source = null;
                }
                // Counted down on every path of this case, including when source was already null.
                countDownLatch2.countDown();
                return;
            // Saves at quality 100 in the project's saveMimeType.
            case 18:
                CleanserTouchView cleanserTouchView = (CleanserTouchView) target;
                BitmapUtil.saveBitmap((Bitmap) arg, cleanserTouchView.outputPath, 100, cleanserTouchView.project.saveMimeType);
                return;
            // Saves the mask at quality 100 as PNG to overlayPath, whatever the project's format.
            case 19:
                ColorMaskView colorMaskView = (ColorMaskView) target;
                BitmapUtil.saveBitmap((Bitmap) arg, colorMaskView.overlayPath, 100, "png");
                return;
            // A player already in a parent is not added again, since addView throws
            // IllegalStateException for a child that has a parent. Each player is a
            // PlayerSurfaceView, the target class the code-24 constructor takes. pendingStart is
            // set before the load is handed to the background scheduler, and a rejected submission
            // is only logged.
            case 20:
                OneMorePanel oneMorePanel = (OneMorePanel) target;
                Context context = (Context) arg;
                if (oneMorePanel.imageLoaderOne.getParent() == null) {
                    oneMorePanel.videoContainer2.addView(oneMorePanel.imageLoaderOne);
                }
                oneMorePanel.imageLoaderOne.setOnPreparedListener(DismissHandler.ONE_MORE_PANEL);
                oneMorePanel.imageLoaderOne.setOnCompletionListener(MultiCallback.MAIN_HOME);
                try {
                    oneMorePanel.imageLoaderOne.pendingStart = true;
                    ThreadUtil.scheduler.execute(new TaskRunnable(oneMorePanel.imageLoaderOne, "enhance_video_750.mp4"));
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                if (oneMorePanel.imageLoaderTwo.getParent() == null) {
                    oneMorePanel.videoContainer3.addView(oneMorePanel.imageLoaderTwo);
                }
                oneMorePanel.imageLoaderTwo.setOnPreparedListener(CrashCallback.ALT_HANDLER_3);
                oneMorePanel.imageLoaderTwo.setOnCompletionListener(HomePanelHandler.oneMorePanelHandler);
                try {
                    oneMorePanel.imageLoaderTwo.pendingStart = true;
                    ThreadUtil.scheduler.execute(new TaskRunnable(oneMorePanel.imageLoaderTwo, "home_banner_frame.mp4"));
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // Cards are 80 dp narrower than the screen and 60 dp taller than a 334:250 box of
                // that width. On a 1080 px screen where 80 dp is 240 px and 60 dp is 180 px, width
                // is 840 and height is 180 + 628 = 808, the fraction of 628.74 dropped by the int
                // cast.
                int moduleWidth = AppUtils.getScreenWidth() - AppUtils.dpToPx(80.0f);
                int moduleHeight = AppUtils.dpToPx(60.0f) + (int) ((moduleWidth * 250.0f) / 334.0f);
                // When hosted by the video share screen, the video enhance card is moved to the
                // top of llModule by removing it and re-adding it at index 0.
                if (context instanceof EhVideoShareActivity) {
                    oneMorePanel.llModule.removeView(oneMorePanel.rlEnhanceVideoModule);
                    oneMorePanel.llModule.addView(oneMorePanel.rlEnhanceVideoModule, 0);
                }
                // Every card present gets the same size and missing cards are skipped; the cast
                // means each card must sit directly in a LinearLayout.
                View view = oneMorePanel.rlEnhanceModule;
                if (view != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = moduleWidth;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlEnhanceModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlEnhanceModule.requestLayout();
                }
                View view2 = oneMorePanel.rlToonPhotoModule;
                if (view2 != null) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view2.getLayoutParams();
                    layoutParams2.width = moduleWidth;
                    layoutParams2.height = moduleHeight;
                    oneMorePanel.rlToonPhotoModule.setLayoutParams(layoutParams2);
                    oneMorePanel.rlToonPhotoModule.requestLayout();
                    // The toon, de-scratch, de-haze, colorize, selfie, adjust, retouch and blur
                    // cards also post an offset task, which post defers until after this job has
                    // requested the new size. The last five share ModuleOffsetRunnable and are
                    // told apart by indices 0 to 4.
                    oneMorePanel.rlToonPhotoModule.post(new ToonModuleOffsetTask(oneMorePanel));
                }
                View view3 = oneMorePanel.rlDeScratchModule;
                if (view3 != null) {
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) view3.getLayoutParams();
                    layoutParams3.width = moduleWidth;
                    layoutParams3.height = moduleHeight;
                    oneMorePanel.rlDeScratchModule.setLayoutParams(layoutParams3);
                    oneMorePanel.rlDeScratchModule.requestLayout();
                    oneMorePanel.rlDeScratchModule.post(new DeScratchModuleOffsetTask(oneMorePanel));
                }
                View view4 = oneMorePanel.rlDeHazeModule;
                if (view4 != null) {
                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) view4.getLayoutParams();
                    layoutParams4.width = moduleWidth;
                    layoutParams4.height = moduleHeight;
                    oneMorePanel.rlDeHazeModule.setLayoutParams(layoutParams4);
                    oneMorePanel.rlDeHazeModule.requestLayout();
                    oneMorePanel.rlDeHazeModule.post(new DeHazeModuleOffsetTask(oneMorePanel));
                }
                View view5 = oneMorePanel.rlColorizeModule;
                if (view5 != null) {
                    LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) view5.getLayoutParams();
                    layoutParams5.width = moduleWidth;
                    layoutParams5.height = moduleHeight;
                    oneMorePanel.rlColorizeModule.setLayoutParams(layoutParams5);
                    oneMorePanel.rlColorizeModule.requestLayout();
                    oneMorePanel.rlColorizeModule.post(new ModuleOffsetRunnable(oneMorePanel, 0));
                }
                View view6 = oneMorePanel.rlSelfieModule;
                if (view6 != null) {
                    LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) view6.getLayoutParams();
                    layoutParams6.width = moduleWidth;
                    layoutParams6.height = moduleHeight;
                    oneMorePanel.rlSelfieModule.setLayoutParams(layoutParams6);
                    oneMorePanel.rlSelfieModule.requestLayout();
                    oneMorePanel.rlSelfieModule.post(new ModuleOffsetRunnable(oneMorePanel, 1));
                }
                View view7 = oneMorePanel.rlAdjustModule;
                if (view7 != null) {
                    LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) view7.getLayoutParams();
                    layoutParams7.width = moduleWidth;
                    layoutParams7.height = moduleHeight;
                    oneMorePanel.rlAdjustModule.setLayoutParams(layoutParams7);
                    oneMorePanel.rlAdjustModule.requestLayout();
                    oneMorePanel.rlAdjustModule.post(new ModuleOffsetRunnable(oneMorePanel, 2));
                }
                View view8 = oneMorePanel.rlRetouchModule;
                if (view8 != null) {
                    LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) view8.getLayoutParams();
                    layoutParams8.width = moduleWidth;
                    layoutParams8.height = moduleHeight;
                    oneMorePanel.rlRetouchModule.setLayoutParams(layoutParams8);
                    oneMorePanel.rlRetouchModule.requestLayout();
                    oneMorePanel.rlRetouchModule.post(new ModuleOffsetRunnable(oneMorePanel, 3));
                }
                View view9 = oneMorePanel.rlBlurModule;
                if (view9 != null) {
                    LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) view9.getLayoutParams();
                    layoutParams9.width = moduleWidth;
                    layoutParams9.height = moduleHeight;
                    oneMorePanel.rlBlurModule.setLayoutParams(layoutParams9);
                    oneMorePanel.rlBlurModule.requestLayout();
                    oneMorePanel.rlBlurModule.post(new ModuleOffsetRunnable(oneMorePanel, 4));
                }
                View view10 = oneMorePanel.rlEnhanceVideoModule;
                if (view10 != null) {
                    LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) view10.getLayoutParams();
                    layoutParams10.width = moduleWidth;
                    layoutParams10.height = moduleHeight;
                    oneMorePanel.rlEnhanceVideoModule.setLayoutParams(layoutParams10);
                    oneMorePanel.rlEnhanceVideoModule.requestLayout();
                }
                View view11 = oneMorePanel.rlFrameRateModule;
                if (view11 != null) {
                    LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) view11.getLayoutParams();
                    layoutParams11.width = moduleWidth;
                    layoutParams11.height = moduleHeight;
                    oneMorePanel.rlFrameRateModule.setLayoutParams(layoutParams11);
                    oneMorePanel.rlFrameRateModule.requestLayout();
                }
                // Resets the panel's scroll to the top after the reordering and resizing.
                oneMorePanel.scrollView.scrollTo(0, 0);
                return;
            // The choose dialog is closed only when the view sits in a live MainActivity, but the
            // share is attempted either way; any exception while building or starting it shows the
            // generic error toast instead of propagating.
            case 21:
                ProjectOptionView projectOptionView = (ProjectOptionView) target;
                Uri uri = (Uri) arg;
                MainActivity mainActivity = projectOptionView.getContext() instanceof MainActivity ? (MainActivity) projectOptionView.getContext() : null;
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    projectOptionView.activity.getChooseDialog().dismiss();
                }
                try {
                    ShareHelper shareHelper = new ShareHelper(projectOptionView.activity, 2);
                    shareHelper.shareUri = uri;
                    shareHelper.contentType = "video/*";
                    shareHelper.share();
                    return;
                } catch (Exception ignored3) {
                    ToastUtil.showToastResource(R.string.error);
                    return;
                }
            // Unlike code 21, nothing at all happens unless the view sits in a live MainActivity.
            case 22:
                ProjectOptionView projectOptionView2 = (ProjectOptionView) target;
                String imagePath = (String) arg;
                MainActivity mainActivity2 = projectOptionView2.getContext() instanceof MainActivity ? (MainActivity) projectOptionView2.getContext() : null;
                if (mainActivity2 != null && !mainActivity2.isFinishing() && !mainActivity2.isDestroyed()) {
                    projectOptionView2.activity.getChooseDialog().dismiss();
                    ShareHelper shareHelper2 = new ShareHelper(projectOptionView2.activity, 2);
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType("image/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareHelper2.shareUri = FileProvider.getUriForFile(RenderUtils.appContext, RenderUtils.appContext.getPackageName() + ".fileprovider", new File(imagePath));
                    } else {
                        shareHelper2.shareUri = Uri.fromFile(new File(imagePath));
                    }
                    intent3.putExtra("android.intent.extra.STREAM", shareHelper2.shareUri);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    projectOptionView2.activity.startActivity(Intent.createChooser(intent3, "share"));
                    // A general share event is logged first; project types 1, 2 and 4 add one
                    // type-specific event, and other types add none.
                    Analytics.logEvent("历史页_更多_分享", "1.0");
                    int projectType = projectOptionView2.project.type;
                    if (projectType == 1) {
                        Analytics.logEvent("黑白上色_更多_分享", "1.7");
                        return;
                    } else if (projectType == 2) {
                        Analytics.logEvent("历史页_背景虚化_更多_分享", "1.9");
                        return;
                    } else if (projectType == 4) {
                        Analytics.logEvent("历史页_人脸增强_更多_分享", "2.1");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // stop() is only called while playing, and stop, reset and release are each caught
            // separately as Throwable, so a player in an unexpected state still reaches release
            // and nothing escapes run().
            case 23:
                MutableVideoView mutableVideoView = (MutableVideoView) target;
                MediaPlayer mediaPlayer = (MediaPlayer) arg;
                Objects.requireNonNull(mutableVideoView);
                boolean isPlaying = mediaPlayer.isPlaying();
                if (isPlaying) {
                    try {
                        mediaPlayer.stop();
                    } catch (Throwable ignored4) {
                    }
                }
                try {
                    mediaPlayer.reset();
                } catch (Throwable ignored5) {
                }
                try {
                    mediaPlayer.release();
                    return;
                } catch (Throwable ignored6) {
                    return;
                }
            // The name resolves inside VideoResDir.videoResDir, and a missing file triggers
            // createVideoResDir before the same path's metadata is read. Only valid metadata is
            // handed to the main thread through SurfaceOpenTask; invalid metadata is logged with
            // its path and exception. Code 20 runs this job on ThreadUtil.scheduler.
            case 24:
                PlayerSurfaceView playerSurfaceView = (PlayerSurfaceView) target;
                String videoName = (String) arg;
                Objects.requireNonNull(playerSurfaceView);
                String path = new File(VideoResDir.videoResDir, videoName).getPath();
                Log.e("SimpleVideoView", "asynSetVideoPath: " + path + "  " + com.prilaren.vavcomposition.utils.file.FileUtils.exists(path));
                if (!com.prilaren.vavcomposition.utils.file.FileUtils.exists(path)) {
                    VideoResDir.createVideoResDir();
                }
                MediaMetadata metadata = MediaMetadata.fetch(MediaElementType.VIDEO, path);
                if (metadata.isValid()) {
                    ThreadUtil.runOnMain(new SurfaceOpenTask(playerSurfaceView, metadata, 0));
                    return;
                } else {
                    Log.e("SimpleVideoView", "asynSetVideoPath: " + metadata.filePath + "  " + metadata.exception);
                    return;
                }
            case 25:
                TemplateVideoView templateVideoView = (TemplateVideoView) target;
                MediaPlayer mediaPlayer2 = (MediaPlayer) arg;
                if (templateVideoView.needFullScreen) {
                    RelativeLayout.LayoutParams layoutParams12 = (RelativeLayout.LayoutParams) templateVideoView.videoView.getLayoutParams();
                    float measuredHeight = (templateVideoView.getMeasuredHeight() * 1.0f) / templateVideoView.getMeasuredWidth();
                    int videoHeight = mediaPlayer2.getVideoHeight();
                    int videoWidth = mediaPlayer2.getVideoWidth();
                    // Aspect ratios are compared as height over width. A video taller than the
                    // view gets its width scaled to the view height; otherwise its height is
                    // scaled to the view width and a top margin centres it above rlBottom. A
                    // 1080x1920 view (1.78) with a 1920x1080 video (0.56) takes the second branch:
                    // height 1080 / 1920 x 1080 = 607, and with rlBottom 200 high the margin is
                    // (1920 - 607 - 200) / 2 = 556.
                    if ((videoHeight * 1.0f) / videoWidth > measuredHeight) {
                        layoutParams12.width = (int) ((templateVideoView.getMeasuredHeight() * 1.0f) / videoHeight * videoWidth);
                    } else {
                        layoutParams12.height = (int) ((templateVideoView.getMeasuredWidth() * 1.0f) / videoWidth * videoHeight);
                        layoutParams12.topMargin = ((templateVideoView.getMeasuredHeight() - layoutParams12.height) - templateVideoView.rlBottom.getMeasuredHeight()) / 2;
                    }
                    templateVideoView.videoView.setLayoutParams(layoutParams12);
                }
                // Playback restarts from 0 whether or not the size was changed.
                templateVideoView.videoView.seekTo(0);
                templateVideoView.videoView.start();
                return;
            // A null tutorial does nothing. Otherwise a SuperContrastRunnable built with 1 is
            // posted to the main thread with zero delay in either branch; when the file is
            // missing, a download also starts and reports to the shared
            // SuperContrastProgressListener instance.
            case 26:
                SuperContrastView superContrastView = (SuperContrastView) target;
                TotalTutorial totalTutorial = (TotalTutorial) arg;
                Objects.requireNonNull(superContrastView);
                if (totalTutorial != null) {
                    if (totalTutorial.isFileExists()) {
                        HandlerUtil.runOnMainDelayed(new SuperContrastRunnable(superContrastView, 1), 0L);
                        return;
                    } else {
                        HandlerUtil.runOnMainDelayed(new SuperContrastRunnable(superContrastView, 1), 0L);
                        totalTutorial.downloadFile(SuperContrastProgressListener.instance);
                        return;
                    }
                }
                return;
            // Same as code 26 for the tutorial contrast view, using TutorialContrastRunnable and
            // TutorialProgressListener.
            case 27:
                TutorialContrastView tutorialContrastView = (TutorialContrastView) target;
                TotalTutorial totalTutorial2 = (TotalTutorial) arg;
                Objects.requireNonNull(tutorialContrastView);
                if (totalTutorial2 != null) {
                    if (totalTutorial2.isFileExists()) {
                        HandlerUtil.runOnMainDelayed(new TutorialContrastRunnable(tutorialContrastView, 1), 0L);
                        return;
                    } else {
                        HandlerUtil.runOnMainDelayed(new TutorialContrastRunnable(tutorialContrastView, 1), 0L);
                        totalTutorial2.downloadFile(TutorialProgressListener.instance);
                        return;
                    }
                }
                return;
            // The path is set first, then the prepared and info listeners, each built with the
            // dialog and 1.
            case 28:
                VideoTutorialDialog videoTutorialDialog = (VideoTutorialDialog) target;
                String videoPath = (String) arg;
                videoTutorialDialog.binding.videoView.setVideoPath(videoPath);
                videoTutorialDialog.binding.videoView.setOnPreparedListener(new VideoDialogPreparedListener(videoTutorialDialog, 1));
                videoTutorialDialog.binding.videoView.setOnInfoListener(new VideoDialogInfoListener(videoTutorialDialog, 1));
                return;
            // getTop() is relative to the content layout's parent and is 0 until that view has
            // been laid out, so this job only aligns correctly when it runs after layout, as it
            // does from a post.
            case 29:
                ScanTipsDialog scanTipsDialog = (ScanTipsDialog) target;
                ScanTipsItemSingleBinding scanTipsItemSingleBinding = (ScanTipsItemSingleBinding) arg;
                Objects.requireNonNull(scanTipsDialog);
                LinearLayout.LayoutParams layoutParams13 = (LinearLayout.LayoutParams) scanTipsItemSingleBinding.rightLayout.getLayoutParams();
                layoutParams13.topMargin = scanTipsDialog.binding.contentLayout.getTop();
                scanTipsItemSingleBinding.rightLayout.setLayoutParams(layoutParams13);
                return;
            // The constructors never produce a code outside 0 to 29, so this branch is not
            // reached.
            default:
                return;
        }
    }
}
