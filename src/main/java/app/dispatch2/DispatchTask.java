/*
 * Bundles one deferred job into a Runnable: each of the twelve constructors stores a fixed kind
 * from 0 to 11 and up to four arguments in generic Object fields, and run() switches on kind,
 * casts the fields back and does that job. The jobs are a face morph call, video import logging
 * and navigation, a video thumbnail preview with thumbnail release, guide video playback, retouch
 * and removal history updates, moving and sharing album photos, writing a share thumbnail, opening
 * the frame rate share screen, a remote image censor check, and preparing a viewport crop. The
 * casts in each branch must match the constructor that set kind, so the four fields only make
 * sense as a group. Cases 6 and 7 both take a CountDownLatch: case 7 counts one down after writing
 * a thumbnail, and case 6 waits on one for at most five seconds before zipping.
 */
package app.dispatch2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.support.RenderCache;
import app.support.RenderManager;
import app.support.ItemEntry;
import app.support.ImageCensorHelper.CensorResultListener;

import com.welnolix.perfectme.util.FaceMorph;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.RetouchActivity.RetouchCallback;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.BaiduCensorService;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NsfwDetector;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.StringCodec;
import com.velnoza.enhancefox.util.ZipUtil;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import app.dialog.DispatchRunnable;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;

import app.thumb.Thumb;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;

import app.callback3.RetouchResultCallback;
import app.callback3.VideoListCallback;
import app.callback3.TaskRunnable5;

import app.album.listener.ShareProgressListener;
import app.album.listener.PhotoShareListener;

import app.task4.TaskRunnable;

import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;
import app.dialog4.CancelableLoadingDialog;
import app.dialog4.ViewHelper;

import app.export2.EventThreadFactory;

import app.model.ShareRecord;

import app.history.HistoryManager;
import app.history.ImageRecord;

import app.norvorix.support.HistoryEntry;

import app.panel.RemovalTask;

import app.gl3.FilterChain;

import app.beauty.ViewportStage;

import app.callback4.BooleanPairListener;

import app.render.FrameInfo;

import app.media.metadata.MediaMetadata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import codec.TextCodec;

import concurrent.priority.FairPriorityRunnableWrapper;

import app.nsfw.NsfwResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several deferred tasks; the constructor used decides which one through {@code kind}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run(); each constructor writes one value, 0 through 10 having their own
     * case and 11 reaching the default branch, and it never changes afterwards.
     */
    public final int kind;
    /**
     * Object whose state the job reads or changes, usually an activity, panel or service; for kind
     * 7 it is the path of the source image instead.
     */
    public final Object target;
    /**
     * Second argument, cast in run() back to the type its constructor took; the kind 6 branch
     * declares a local with the same name, which hides this field inside that branch.
     */
    public final Object payload;
    /**
     * Third and fourth arguments; as with payload their real types depend on kind, so reading them
     * under the wrong kind fails on the cast.
     */
    public final Object extraA;
    public final Object extraB;

    /**
     * Kind 0: a morph over two bitmaps, passed unchanged to FaceMorph.runMorphBitmap together with
     * the callback.
     */
    public DispatchTask(FaceMorph target, FaceMorph.MorphCallback payload, Bitmap extraA, Bitmap extraB) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 1: import of a chosen video; a non-empty message in payload is shown instead of opening
     * the enhance screen.
     */
    public DispatchTask(AlbumVideoActivity target, String payload, Video extraA, MediaMetadata extraB) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 2: preview from the first two thumbnails, followed by release of the thumbnail manager
     * and client.
     */
    public DispatchTask(VideoListCallback target, List payload, ThumbManager extraA, ThumbClient extraB) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 3: loads the guide video into the view only when the Boolean payload is true.
     */
    public DispatchTask(GuideActivity target, Boolean payload, MutedVideoView extraA, Guide extraB) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 4: applies a finished retouch result, identified by its frameInfo, to the render cache.
     */
    public DispatchTask(RetouchActivity target, FrameInfo payload, String extraA, String extraB) {
        this.kind = 4;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 5: moves the selected album photos from the activity's project into matchedProj.
     */
    public DispatchTask(AlbumDetailActivity target, List payload, Project extraA, ProgressDialog extraB) {
        this.kind = 5;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 6: scores, zips and uploads the selected photos of a project for sharing.
     */
    public DispatchTask(BaseShareActivity target, Project payload, List extraA, CountDownLatch extraB) {
        this.kind = 6;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 7: writes a small PNG thumbnail of one image for a share record and counts the latch
     * down.
     */
    public DispatchTask(String target, ShareRecord payload, List extraA, CountDownLatch extraB) {
        this.kind = 7;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 8: closes the progress dialog and hands the saved video over to the share screen.
     */
    public DispatchTask(FrameRateActivity target, ProgressDialog payload, Uri extraA, HistoryEntry extraB) {
        this.kind = 8;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Kind 9: the argument order is bitmap, record, bitmap, so extraA comes before payload here;
     * run() reads them back by field, not by position.
     */
    public DispatchTask(RemovalPanelControl target, Bitmap extraA, ImageRecord payload, Bitmap extraB) {
        this.kind = 9;
        this.target = target;
        this.extraA = extraA;
        this.payload = payload;
        this.extraB = extraB;
    }

    /**
     * Kind 10: same argument order as kind 9, with the operation name in payload and the censor
     * callback in extraB.
     */
    public DispatchTask(BaiduCensorService target, Bitmap extraA, String payload, BaiduCensorService.CensorCallback extraB) {
        this.kind = 10;
        this.target = target;
        this.extraA = extraA;
        this.payload = payload;
        this.extraB = extraB;
    }

    /**
     * Kind 11: installs a capture callback and crop on a viewport stage; ready may be null.
     */
    public DispatchTask(ViewportStage target, ViewportStage.CaptureCallback payload, Rect extraA, Runnable extraB) {
        this.kind = 11;
        this.target = target;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * The default branch serves kind 11 and would also take any other value, casting target to
     * ViewportStage.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FaceMorph this$0 = (FaceMorph) target;
                FaceMorph.MorphCallback callback = (FaceMorph.MorphCallback) payload;
                android.graphics.Bitmap bmp0 = (android.graphics.Bitmap) extraA;
                android.graphics.Bitmap bmp1 = (android.graphics.Bitmap) extraB;

                FaceMorph.runMorphBitmap(this$0, callback, bmp0, bmp1);

                break;
            }
            case 1: {
                AlbumVideoActivity this$0 = (AlbumVideoActivity) target;
                String tipMsg = (String) payload;
                Video item = (Video) extraA;
                MediaMetadata metadata = (MediaMetadata) extraB;
                // Once the activity is finishing or destroyed nothing is logged, shown or started.
                if (this$0.isFinishing() || this$0.isDestroyed()) {
                    break;
                }

                if (!TextUtils.isEmpty(tipMsg)) {
                    new ViewHelper(this$0, tipMsg).show();
                } else {
                    // Durations are treated as milliseconds and tested from the top down, so each
                    // video logs exactly one bucket; 25000 fails the first test and passes the
                    // second, logging the 20 to 30 bucket, and anything at or below 10000 logs the
                    // lowest one.
                    if (item.getDuration() > 30000L) {
                        Analytics.logEvent("视频增强_导入页_导入视频时长30_60", "3.7");
                    } else if (item.getDuration() > 20000L) {
                        Analytics.logEvent("视频增强_导入页_导入视频时长20_30", "3.7");
                    } else if (item.getDuration() > 10000L) {
                        Analytics.logEvent("视频增强_导入页_导入视频时长10_20", "3.7");
                    } else {
                        Analytics.logEvent("视频增强_导入页_导入视频时长1_10", "3.7");
                    }

                    // Only the longer display side picks the bucket, so 1080 by 1920 and 1920 by
                    // 1080 both give 1920, which is not below 1560 and logs the top bucket.
                    int longer = Math.max(metadata.getDisplayWidth(), metadata.getDisplayHeight());
                    if (longer < 480) {
                        Analytics.logEvent("视频增强_导入页_导入视频分辨率长边_0_480", "4.6");
                    } else if (longer < 720) {
                        Analytics.logEvent("视频增强_导入页_导入视频分辨率长边_480_720", "4.6");
                    } else if (longer < 1080) {
                        Analytics.logEvent("视频增强_导入页_导入视频分辨率长边_720_1080", "4.6");
                    } else if (longer < 1280) {
                        Analytics.logEvent("视频增强_导入页_导入视频分辨率长边_1080_1280", "4.6");
                    } else if (longer < 1560) {
                        Analytics.logEvent("视频增强_导入页_导入视频分辨率长边_1280_1560", "4.6");
                    } else {
                        Analytics.logEvent("视频增强_导入页_导入视频分辨率长边_1560_2048", "4.6");
                    }

                    // Model videos log one more event on top of the two buckets.
                    if (item.isModel()) {
                        Analytics.logEvent("视频增强_导入页_Try", "4.8");
                    }

                    // The Video object reaches the enhance screen as the extra named video; the
                    // activity itself stays open.
                    Intent intent = new Intent(this$0, EnhanceVideoActivity.class);
                    intent.putExtra("video", item);
                    this$0.startActivity(intent);
                }

                break;
            }
            case 2: {
                VideoListCallback this$0 = (VideoListCallback) target;
                List thumbs = (List) payload;
                ThumbManager thumbManager = (ThumbManager) extraA;
                ThumbClient thumbClient = (ThumbClient) extraB;
                // Fails fast with a NullPointerException if the callback is null, before any state
                // is changed.
                Objects.requireNonNull(this$0);

                // With fewer than two thumbnails the whole branch is skipped, including the
                // release of the thumb manager and client below.
                if (thumbs.size() < 2) {
                    break;
                }

                // The preview flag is cleared and the project saved before any bitmap work, so
                // both happen even if no preview turns out valid.
                SpUtil.putBoolean2("VIDEO_ENHANCE_SHOW_PREVIEW", false);
                ProjectDataManager.getInstance().saveProjectAsync(this$0.activity.project);

                android.graphics.Bitmap thumb0 = ((Thumb) thumbs.get(0)).getBitmap();
                android.graphics.Bitmap thumb1 = ((Thumb) thumbs.get(1)).getBitmap();

                // A rotation that is a multiple of 180 is skipped: ratio 90 gives 90 % 180 = 90
                // and the bitmap is redrawn rotated, while ratio 180 gives 0 and the bitmap is
                // used as decoded.
                if (((Thumb) thumbs.get(0)).ratio % 180f != 0) {
                    Matrix m = new Matrix();
                    m.setRotate(((Thumb) thumbs.get(0)).ratio);
                    // createBitmap returns a new rotated bitmap; the local now points at it and
                    // the decoded one is not recycled here.
                    thumb0 = android.graphics.Bitmap.createBitmap(thumb0, 0, 0, thumb0.getWidth(), thumb0.getHeight(), m, false);
                }

                if (((Thumb) thumbs.get(1)).ratio % 180f != 0) {
                    Matrix m = new Matrix();
                    m.setRotate(((Thumb) thumbs.get(1)).ratio);
                    thumb1 = android.graphics.Bitmap.createBitmap(thumb1, 0, 0, thumb1.getWidth(), thumb1.getHeight(), m, false);
                }

                // Each valid bitmap fills preview slot 0 or 1 and starts the matching pre-enhance
                // server task, so slot and task numbers stay paired.
                if (BitmapUtil.isBitmapValid(thumb0)) {
                    EnhanceVideoActivity.setPreviewBitmap(this$0.activity, thumb0, 0);
                    VideoPreServerEngine.SingletonHolder.INSTANCE.dispatchTask(this$0.activity.videoEnhance.preVideoEnhanceServerTask1);
                }

                if (BitmapUtil.isBitmapValid(thumb1)) {
                    EnhanceVideoActivity.setPreviewBitmap(this$0.activity, thumb1, 1);
                    VideoPreServerEngine.SingletonHolder.INSTANCE.dispatchTask(this$0.activity.videoEnhance.preVideoEnhanceServerTask2);
                }

                // Both bitmaps are recycled whether or not they were valid and shown.
                BitmapUtil.recycleBitmap(thumb0);
                BitmapUtil.recycleBitmap(thumb1);

                Objects.requireNonNull(thumbManager);
                Log.e("ThumbManager", "release: ");
                // Release runs only for an initialized manager; the client below is abandoned
                // either way.
                if (thumbManager.isInitialized()) {
                    Looper.myLooper();
                    // Shared with the release jobs.
                    int[] remaining = {thumbManager.tasks.size()};
                    // Each client has its pending work cancelled, gets a release job queued at
                    // priority Integer.MIN_VALUE stamped with the current time, and is marked
                    // closed; every job holds the same one-element counter, which starts at the
                    // client count.
                    for (ThumbClient client : thumbManager.tasks) {
                        client.cancelPending();
                        thumbManager.executor.execute(new FairPriorityRunnableWrapper(new DispatchRunnable(client, remaining),
                                Integer.MIN_VALUE, System.currentTimeMillis(), "ThumbManager_release client->" + client));
                        client.closed = true;
                    }
                    // The task list is cleared only after the loop so iteration is not disturbed;
                    // shutdown() then refuses new work while the jobs already queued still run.
                    thumbManager.tasks.clear();
                    // The manager's own release job runs on a separate single-thread executor with
                    // the same counter, and that executor is shut down at once so its thread ends
                    // after the job.
                    ExecutorService service = Executors.newSingleThreadExecutor(EventThreadFactory.RELEASE_THUMB);
                    thumbManager.executor.shutdown();
                    service.execute(new DispatchRunnable(thumbManager, remaining));
                    service.shutdown();
                    // Handler and looper are dropped only after all release jobs have been queued.
                    thumbManager.handler = null;
                    thumbManager.looper = null;
                }
                // A failure while abandoning the client is only logged, so the branch still
                // completes.
                try {
                    thumbClient.abandon();
                } catch (Exception e) {
                    Log.e("EnhanceVideoActivity", "release: ", e);
                }
                break;
            }
            case 3: {
                GuideActivity this$0 = (GuideActivity) target;
                Boolean isExpanded = (Boolean) payload;
                MutedVideoView videoView = (MutedVideoView) extraA;
                Guide content = (Guide) extraB;
                // A closed or closing guide screen gets no video path.
                if (this$0.isDestroyed() || this$0.isFinishing()) {
                    break;
                }

                // Unboxing isExpanded throws if the Boolean payload is null.
                if (isExpanded) {
                    videoView.setVideoPath(content.getFilePath());
                }
                break;
            }
            case 4: {
                RetouchActivity this$0 = (RetouchActivity) target;
                FrameInfo frameInfo = (FrameInfo) payload;
                String qorImgPath = (String) extraA;
                String itemId = (String) extraB;
                // A result is dropped when the screen is closing or currentAction is no longer
                // this same frameInfo object, so a late result cannot overwrite a newer action.
                if (this$0.isFinishing() || this$0.isDestroyed() || this$0.currentAction != frameInfo) {
                    break;
                }

                // The color mask is cleared before the cache is updated.
                this$0.colorMaskView.clearMask();

                RenderCache cache = RenderCache.instance;
                int repairType = this$0.quickRepairType;
                // With an empty cache the listener is first told onTaskFailed(false); then an
                // entry of type 1 with the repair type, image path and item id is added,
                // clearItems runs and the listener gets onTaskSucceeded(true). Both calls cast the
                // listener to RetouchResultCallback, so any other HistoryCallback fails on the
                // cast.
                if (cache.items.size() == 0) {
                    RenderCache.HistoryCallback listener = cache.callback;
                    if (listener != null) {
                        ((RetouchResultCallback) listener).onTaskFailed(false);
                    }
                }
                cache.items.add(new ItemEntry(1, repairType, qorImgPath, itemId));
                cache.clearItems();
                RenderCache.HistoryCallback changeListener = cache.callback;
                if (changeListener != null) {
                    ((RetouchResultCallback) changeListener).onTaskSucceeded(true);
                }

                // The progress dialog is dismissed last, after the cache and listener have been
                // updated.
                CancelableLoadingDialog dialog = this$0.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            case 5: {
                AlbumDetailActivity this$0 = (AlbumDetailActivity) target;
                List selectedSections = (List) payload;
                Project matchedProj = (Project) extraA;
                ProgressDialog progressDialog = (ProgressDialog) extraB;

                Objects.requireNonNull(this$0);

                // Photos are handled one by one, so a failure on one leaves the others moved.
                for (AlbumPhoto item : (List<AlbumPhoto>) selectedSections) {
                    String oldFolderPath = item.folderPath;
                    File folder = new File(oldFolderPath);
                    // Paths are rewritten by replacing every occurrence of the source project id
                    // text with the target id; with ids 12 and 40, /p/12/a becomes /p/40/a.
                    String newFolderPath = oldFolderPath.replace(this$0.project.id + "", matchedProj.id + "");

                    // A photo imported by share code has no uncropped copy (null): only its folder moves.
                    String oldNormalPath = item.unCropPath;
                    String newNormalPath = oldNormalPath == null ? null : oldNormalPath.replace(this$0.project.id + "", matchedProj.id + "");

                    // A photo whose folder is gone, or whose uncropped file is expected but
                    // missing, is skipped and stays in the source album unchanged.
                    if (!folder.exists() || oldNormalPath != null && !new File(oldNormalPath).exists()) {
                        continue;
                    }

                    // The album record changes, with all four paths rewritten and the item moved
                    // to matchedProj, only when both moves report success; otherwise the item
                    // keeps its old paths and album.
                    boolean res1 = FileUtil.moveDir(oldFolderPath, newFolderPath);
                    boolean res2 = oldNormalPath == null || FileUtil.moveFile(oldNormalPath, newNormalPath);
                    if (res1 && res2) {
                        this$0.album.remove(item);
                        item.folderPath = newFolderPath;
                        item.unCropPath = newNormalPath;
                        item.editPath = item.editPath.replace(this$0.project.id + "", matchedProj.id + "");
                        item.originalPath = item.originalPath.replace(this$0.project.id + "", matchedProj.id + "");
                        matchedProj.projectAlbum.add(item);
                    }
                }

                // An emptied source project is deleted rather than saved; the target project is
                // saved in every case.
                if (this$0.album.albumPhotos.size() == 0) {
                    ProjectDataManager.getInstance().deleteProject(this$0.project);
                } else {
                    ProjectDataManager.getInstance().saveProjectAsync(this$0.project);
                }

                ProjectDataManager.getInstance().saveProjectAsync(matchedProj);
                // The remaining UI work goes to TaskRunnable on the main thread with no delay,
                // after the save calls have been issued.
                HandlerUtil.runOnMainDelayed(new TaskRunnable(this$0, progressDialog, selectedSections), 0);

                break;
            }
            case 6: {
                BaseShareActivity this$0 = (BaseShareActivity) target;
                Project proj = (Project) payload;
                List selectedSections = (List) extraA;
                CountDownLatch latch = (CountDownLatch) extraB;
                // Cancellation is checked at each stage; early checks return and later ones break,
                // and either way nothing is uploaded.
                if (this$0.cancelled) {
                    return;
                }

                // The request carries the user id and a single album entry built from the project;
                // each existing photo adds a picture entry to that album.
                UploadDataPayloadReq payload = new UploadDataPayloadReq();
                payload.userId = CreditManager.getInstance().getUserUuid();
                payload.albumParams = new ArrayList<>();

                AlbumParamDto paramDto = this$0.buildAlbumParam(proj);
                payload.albumParams.add(paramDto);

                ArrayList<ZipUtil.ZipEntryItem> zipItems = new ArrayList<>();

                int index = 0;
                for (AlbumPhoto photo : (List<AlbumPhoto>) selectedSections) {
                    if (this$0.cancelled) {
                        return;
                    }

                    File file = new File(photo.editPath);
                    if (file.exists()) {
                        UploadPicParam param = new UploadPicParam();
                        param.picName = file.getName();
                        paramDto.picParams.add(param);

                        // A nonzero stored score is reused; zero means not scored yet, so the
                        // edited image is decoded through decodeFileScaled with 500, scored and
                        // recycled. A null result leaves the photo at zero, so it is scored again
                        // next time.
                        if (photo.nsfwScore != 0f) {
                            param.nsfwScore = photo.nsfwScore;
                        } else {
                            android.graphics.Bitmap bitmap = BitmapUtil.decodeFileScaled(photo.editPath, 500, new String[]{"png"});
                            NsfwResult nsfwResult = NsfwDetector.INSTANCE.detect(bitmap);
                            BitmapUtil.recycleBitmap(bitmap);
                            if (nsfwResult != null) {
                                photo.nsfwScore = param.nsfwScore = nsfwResult.score;
                            }
                        }

                        // This stage reports progress from 0 to 30 and counts only existing files
                        // against the full list size; with four photos the third existing one
                        // gives 1f * 3 / 4 * 30 = 22.5, cast down to 22.
                        index++;
                        this$0.updateProgress((int) (1f * index / selectedSections.size() * 30));
                    }
                }

                // Called once, after all photos have been scored and before the wait.
                proj.saveProjectInfo();

                try {
                    // Waits at most 5000 ms; a timeout or an interruption only continues, so
                    // zipping can begin before the latch has reached zero.
                    latch.await(5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (this$0.cancelled) {
                    break;
                }

                for (AlbumPhoto photo : (List<AlbumPhoto>) selectedSections) {
                    if (this$0.cancelled) {
                        return;
                    }

                    File file = new File(photo.editPath);
                    if (file.exists()) {
                        // Entries are named project id, separator, file name, and only names
                        // present in selectedKeys are zipped.
                        String entryName = proj.id + File.separator + file.getName();
                        if (this$0.selectedKeys.contains(entryName)) {
                            // Scores below 0.7 ship the edited file; at 0.7 or above the entry
                            // keeps its name but takes the bundled error image, copied once beside
                            // the photo as error plus the file name. A photo that was never scored
                            // keeps 0 and ships as is.
                            if (photo.nsfwScore < 0.7f) {
                                zipItems.add(new ZipUtil.ZipEntryItem(entryName, photo.editPath));
                            } else {
                                String errorImgPath = file.getParent() + "/error" + file.getName();
                                if (!new File(errorImgPath).exists()) {
                                    AssetUtils.instance.copyAssets("shareCode/error.jpg", errorImgPath, false);
                                }

                                zipItems.add(new ZipUtil.ZipEntryItem(entryName, errorImgPath));
                            }
                        }
                    }
                }
                if (this$0.cancelled) {
                    break;
                }
                String zipPath = null;
                // The zip always goes to the same path in the project directory, and any old file
                // there is deleted first; progress during zipping goes to ShareProgressListener.
                if (zipItems.size() > 0) {
                    zipPath = MediaUtil.projectDir + File.separator + "ziporiginal.zip";
                    FileUtil.deleteFile(zipPath);
                    ZipUtil.zipFiles(zipItems, zipPath, new ShareProgressListener(this$0, 1));
                } else {
                    // With nothing to zip the upload goes ahead with a null zip path and the
                    // emptyFile flag set.
                    payload.emptyFile = true;
                }

                if (this$0.cancelled) {
                    break;
                }

                // The static share version is raised before each upload and sent along with the
                // photo count, the zip path and the request serialized to JSON.
                BaseShareActivity.shareVersion++;
                ShareManager.getInstance().uploadShareData(BaseShareActivity.shareVersion, selectedSections.size(), zipPath, JsonUtil.serialize(payload), new PhotoShareListener(this$0, selectedSections));
                break;
            }
            case 7: {
                String imgPath = (String) target;
                ShareRecord record = (ShareRecord) payload;
                List localItems = (List) extraA;
                CountDownLatch latch = (CountDownLatch) extraB;

                ShareManager manager = ShareManager.getInstance();
                String code = record.getCode();
                Objects.requireNonNull(manager);

                // The thumbnail name is the current time minus a random 0 to 999 ms, placed under
                // history and the share code, so two thumbnails written in the same millisecond
                // are less likely to collide.
                long l = System.currentTimeMillis() - new Random().nextInt(1000);
                String thumbPath = MediaUtil.shareCodeDir + "history" + File.separator + code + File.separator + l + ".png";

                // The image is decoded through decodeFileScaled with 300, saved as PNG and
                // recycled at once.
                android.graphics.Bitmap bitmap = BitmapUtil.decodeFileScaled(imgPath, 300, new String[]{"png"});
                BitmapUtil.saveAsPng(bitmap, thumbPath);
                BitmapUtil.recycleBitmap(bitmap);

                // The path is added before countDown, so a thread released by the latch already
                // finds it in localItems.
                localItems.add(thumbPath);
                latch.countDown();
                break;
            }
            case 8: {
                FrameRateActivity this$0 = (FrameRateActivity) target;
                BaseDialog progressDialog = (ProgressDialog) payload;
                Uri uri = (Uri) extraA;
                HistoryEntry historyEntry = (HistoryEntry) extraB;
                Objects.requireNonNull(this$0);

                // The dialog is closed first; the share screen then gets the project id, the share
                // uri and the video path, and finish() takes this screen off the back stack.
                progressDialog.dismiss();

                Intent intent = new Intent(this$0, FrameRateShareActivity.class);
                intent.putExtra("curProjectId", this$0.project.id);
                intent.putExtra("videoShareUri", uri);
                intent.putExtra("videoPath", historyEntry.source.filePath);
                this$0.startActivity(intent);
                this$0.finish();

                break;
            }
            case 9: {
                RemovalPanelControl this$0 = (RemovalPanelControl) target;
                android.graphics.Bitmap bitmap = (android.graphics.Bitmap) extraA;
                ImageRecord imageRecord = (ImageRecord) payload;
                android.graphics.Bitmap resultBitmap = (android.graphics.Bitmap) extraB;
                Objects.requireNonNull(this$0);

                // The incoming bitmap and all six bitmaps held by the panel are recycled before
                // the record's bitmaps and resultBitmap take their place.
                BitmapUtil.recycleBitmap(bitmap);
                BitmapUtil.recycleBitmap(this$0.firstBitmap);
                BitmapUtil.recycleBitmap(this$0.currentBitmap);
                BitmapUtil.recycleBitmap(this$0.thirdBitmap);
                BitmapUtil.recycleBitmap(this$0.secondBitmap);
                BitmapUtil.recycleBitmap(this$0.maskA);
                BitmapUtil.recycleBitmap(this$0.maskB);

                this$0.maskA = imageRecord.originalBitmap;
                this$0.maskB = imageRecord.resultBitmap;
                this$0.currentBitmap = resultBitmap;
                this$0.secondBitmap = null;
                this$0.thirdBitmap = null;
                this$0.firstPath = imageRecord.subtitle;
                this$0.thirdPath = imageRecord.path;
                this$0.secondPath = imageRecord.title;
                this$0.label = imageRecord.label;
                this$0.hint = imageRecord.hint;
                // firstBitmap is a mutable copy, so changes to it do not reach currentBitmap,
                // which is resultBitmap itself.
                this$0.firstBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);
                this$0.processMode = imageRecord.quality;

                RenderManager renderManager = RenderManager.shared;
                this$0.resetTool(); // the marks go, as at this step's redo
                // Redraws the panel with the new bitmaps before the history is updated.
                this$0.refresh(false, false);
                HistoryManager historyManager = this$0.historyManager;
                // A new step goes on the undo stack and empties redo; the recorder then gets
                // (true, false), since undo just gained an entry and redo is empty.
                historyManager.undoStack.push(imageRecord);
                historyManager.redoStack.clear();
                BooleanPairListener listener = historyManager.recorder;
                if (listener != null) {
                    listener.onStateChanged(!historyManager.undoStack.empty(), !historyManager.redoStack.empty());
                }

                this$0.onHistoryChanged();
                RemovalPanelControl.PanelCallback callback = this$0.callback;
                // When set, the panel callback must be a RetouchCallback; it receives a
                // RemovalTask built from this panel and 19.
                if (callback != null) {
                    RemovalTask removalTask = new RemovalTask(this$0, 19);
                    ((RetouchCallback) callback).runAction(removalTask, true);
                }
                // The action button is marked selected and the loading dialog closed once the step
                // is recorded.
                this$0.actionButton.setSelected(true);
                CancelableLoadingDialog dialog = this$0.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Each pending counter above zero adds exactly one to its total however large it
                // was, so pending brush 5 raises brushCount by 1; all three pending counters are
                // zeroed afterwards.
                if (this$0.pendingBrushCount > 0) {
                    this$0.brushCount++;
                }
                if (this$0.pendingEraseCount > 0) {
                    this$0.eraseCount++;
                }
                if (this$0.pendingLassoCount > 0) {
                    this$0.lassoCount++;
                }
                this$0.pendingBrushCount = 0;
                this$0.pendingEraseCount = 0;
                this$0.pendingLassoCount = 0;
                break;
            }
            case 10: {
                BaiduCensorService this$0 = (BaiduCensorService) target;
                android.graphics.Bitmap bitmap = (android.graphics.Bitmap) extraA;
                String opName = (String) payload;
                BaiduCensorService.CensorCallback callback = (BaiduCensorService.CensorCallback) extraB;
                android.graphics.Bitmap bmp = bitmap;

                Objects.requireNonNull(this$0);

                // 按比例缩放图片。
                int sizeLength = Math.min(bmp.getWidth(), bmp.getHeight());
                if (sizeLength > 4096) { // 长短边都超过4096，按短边压缩
                    int dstW = 4096;
                    int dstH = 4096;

                    if (bmp.getWidth() > bmp.getHeight()) { // 横向图
                        dstW = (int) (4096 / (float) bmp.getHeight() * bmp.getWidth());
                    } else { // 竖向图
                        dstH = (int) (4096 / (float) bmp.getWidth() * bmp.getHeight());
                    }

                    bmp = BitmapUtil.scaleBitmap(bmp, dstW, dstH, false);
                } else if (sizeLength < 128) { //低于128需要放大
                    int dstW = 128;
                    int dstH = 128;

                    if (bmp.getWidth() > bmp.getHeight()) { // 横向图
                        dstW = (int) (128 / (float) bmp.getHeight() * bmp.getWidth());
                    } else { // 竖向图
                        dstH = (int) (128 / (float) bmp.getWidth() * bmp.getHeight());
                    }

                    bmp = BitmapUtil.scaleBitmap(bmp, dstW, dstH, false);
                }

                try {
                    String encodeUrlBmpStr = "https://aip.baidubce.com/rest/2.0/solution/v1/img_censor/v2/user_defined";
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG at quality 50, Base64 without line breaks, then TextCodec.transform and
                    // StringCodec.encode, then URL encoding as UTF-8 for the image form field.
                    bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 50, stream);

                    String base64Img = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                    base64Img = URLEncoder.encode(StringCodec.encode(TextCodec.transform(base64Img)), "UTF-8");

                    Analytics.logEvent(opName + "功能_百度黄图api调用", "5.7");

                    // The service's token goes with the request; the raw response is logged and
                    // parsed as JSON.
                    String result = AppUtils.postRequest(encodeUrlBmpStr, this$0.token, "&image=" + base64Img);
                    Log.e("BaiduService", "imgCensor: " + result);

                    JSONObject json = JSON.parseObject(result);

                    // 这里考虑没有conclusion字段的情况
                    if (!json.containsKey("conclusion")) {
                        // A response without a conclusion counts as a pass and logs no success
                        // event.
                        if (callback != null) {
                            ((CensorResultListener) callback).onPass();
                        }
                        break;
                    }

                    Analytics.logEvent(opName + "功能_百度黄图api调用_成功", "5.7");

                    String conclusion = json.getString("conclusion");
                    // Compliant, suspected and review failed all pass; only non-compliant blocks,
                    // and any other conclusion calls neither path.
                    if ("合规".equals(conclusion) || "疑似".equals(conclusion) || "审核失败".equals(conclusion)) {
                        if (callback != null) {
                            ((CensorResultListener) callback).onPass();
                        }
                    } else if ("不合规".equals(conclusion)) {
                        if (callback != null) {
                            // The blocking path reads the project, flag and runnable stored on the
                            // listener and posts a TaskRunnable5 with them and the raw response to
                            // the main thread, instead of calling a listener method.
                            CensorResultListener resultListener = (CensorResultListener) callback;
                            Project project = resultListener.val$b;
                            boolean flag = resultListener.val$a;
                            Runnable runnable =  resultListener.val$c;
                            HandlerUtil.runOnMainDelayed(new TaskRunnable5(project, result, flag, runnable), 0L);
                        }

                        Analytics.logEvent(opName + "功能_百度黄图api调用_违规", "5.7");
                    }
                } catch (Exception e) {
                    // An exception while encoding, sending or parsing logs the failure event and
                    // then passes, so an error never blocks the image.
                    Analytics.logEvent(opName + "功能_百度黄图api调用_失败", "5.7");
                    if (callback != null) {
                        ((CensorResultListener) callback).onPass();
                    }
                }

                break;
            }
            default: {
                ViewportStage this$0 = (ViewportStage) target;
                ViewportStage.CaptureCallback callback = (ViewportStage.CaptureCallback) payload;
                Rect newCrop = (Rect) extraA;
                Runnable ready = (Runnable) extraB;
                // The FilterChain is created on first use only and kept after that.
                if (this$0.frame == null) {
                    this$0.frame = new FilterChain();
                }

                // Callback, flags and crop are all set before ready runs, so ready sees the new
                // state.
                this$0.callback = callback;
                this$0.needsRelease = false;
                this$0.needsReload = true;
                this$0.cropRect = newCrop;

                // ready is optional and runs on the same thread as this task.
                if (ready != null) {
                    ready.run();
                }
                break;
            }
        }
    }
}
