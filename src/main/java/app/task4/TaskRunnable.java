/*
 * Carries out one of thirty deferred jobs chosen by a type code. Each constructor fixes that code
 * and keeps its three arguments as plain Objects, and run() switches on the code and casts them
 * back. Most jobs check the owning activity's state, do one piece of file, bitmap, analytics or UI
 * work, and often post a follow-up runnable through HandlerUtil.runOnMainDelayed with no delay;
 * run() itself does not choose its thread. Type 25 is the longest job: it cuts separate photos out
 * of one picture, straightens them, saves them into the session's project and reports the results
 * to a listener. Jobs share state only through the owners' public fields and through the
 * TaskRunnable.class lock used while cut photos are saved.
 */
package app.task4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.ImageServerShareActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SavedDialogUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.SquareDetector;
import com.velnoza.enhancefox.util.TextureSizeStrategy;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.dialog.dialogfragment.PermissionDescriptionDialog;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.jni.AvatarifyJniUtil;
import com.prilaren.jni.segment.PixelFormat;
import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.FileUtil;

import app.billing.AlbumSession;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.callback3.ActionRunnable;
import app.callback3.AlbumLaunchTask;
import app.callback3.AlbumRunnable;
import app.callback3.DeferredRunnable;
import app.callback3.EnhanceVideoCallback;
import app.callback3.ImportDownloadCallback;
import app.callback3.ImportCodeCallback;
import app.callback3.IvCodeDownloadCallback;
import app.callback3.IvCodeImportListener;
import app.callback3.ShareActivityRunnable;
import app.album.listener.AlbumDetailTask;
import app.album.listener.ProgressCallback;
import app.dialog4.CutDialog;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.DeletePromptDialog;
import app.dialog4.ProgressDialog;
import app.dialog4.ViewHelper;
import app.dispatch3.DispatchTask;
import app.norvorix.support.HistoryEntry;
import app.gfx.RenderUtils;
import app.gl.EglWindowSurface;
import app.gpu.TextureLoader;
import app.model.RotationDetector;
import app.render.FrameInfo;
import app.support.PermissionRequester;
import app.support.RenderCache;
import app.task3.GlobalFlags;
import app.undo.UndoItem;
import app.undo.UndoManager;
import codec.VideoEncoder;
import download.DownloadManager;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint;
import app.share.ShareHelper;
import util.thread.ThreadUtil;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

// Runs one of several deferred actions, picked by type, on an owner and two arguments.
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch of run(); each constructor sets a distinct value from 0 to 29, and any
     * value outside the listed cases falls through to the polling branch via default.
     */
    public final int type;
    /**
     * Object whose fields and methods the chosen branch works on, cast back in run() to the type
     * that branch's constructor took, so a constructor's parameter types and its branch's casts
     * must stay matched or run() throws ClassCastException.
     */
    public final Object owner;
    /**
     * First job argument, cast in run() to the type its constructor took; several branches
     * dereference it without a null check.
     */
    public final Object firstArg;
    /**
     * Second job argument, cast in run() like firstArg; branches 19, 24 and 6 are the ones that
     * allow it or firstArg to be null.
     */
    public final Object secondArg;

    /**
     * Casts owner and the two arguments back by type and does that job's work; each branch ends
     * with break, and branch 29 shares its code with default.
     */
    @Override
    public void run() {
        switch (type) {
            case 0:
                // Builds the window surface the exporter will draw into, on the encoder's input
                // surface and the face view's GL core, then releases the latch so a thread waiting
                // on it can go on.
                FaceAnimExporter exporter = (FaceAnimExporter) owner;
                VideoEncoder videoEncoder = (VideoEncoder) firstArg;
                CountDownLatch latch = (CountDownLatch) secondArg;
                try {
                    // A failure to create the surface is logged and glSurface is left null.
                    exporter.glSurface = new EglWindowSurface(exporter.faceView.getGlCore(), videoEncoder.inputSurface, false);
                } catch (Exception e) {
                    Log.e("FaceAnimExporter", "create encoder window surface failed", e);
                    exporter.glSurface = null;
                }
                // Counted down after the try/catch so a waiting thread is released whether or not
                // the surface was made; that thread has to test glSurface for null before using
                // it.
                latch.countDown();
                break;
            case 1:
                FaceAnimExporter exporter2 = (FaceAnimExporter) owner;
                OpticalFlowObj df = (OpticalFlowObj) firstArg;
                Pair<Long, Long> am = (Pair<Long, Long>) secondArg;
                // A handle of -1 marks the optical-flow object as already destroyed; resetting it
                // after nativeDestroy keeps a second run from destroying the same native object
                // twice.
                long flowHandle = df.nativeHandle;
                if (flowHandle != -1L) {
                    df.nativeDestroy(flowHandle);
                    df.nativeHandle = -1L;
                }
                // Only the first value of the pair is passed to the native destroy call.
                AvatarifyJniUtil.nativeDestroyApp(am.first);
                // Quitting the exporter handler's looper ends that thread's message loop, so
                // messages posted to the handler afterwards are not handled.
                exporter2.handler.getLooper().quit();
                break;
            case 2:
                // AlbumActivity -> loadImageAndSkipToEditPage
                AlbumActivity aga = (AlbumActivity) owner;
                String selectedPath = (String) firstArg;
                Intent editIntent = (Intent) secondArg;
                // An undecodable path only shows a toast and clears isTouchBlocked so the album
                // accepts taps again; no activity is started.
                if (!BitmapUtil.isDecodableImage(selectedPath)) {
                    ToastUtil.showToastWithDuration(aga.getApplicationContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    aga.isTouchBlocked = false;
                } else {
                    // Persisted count of picks whose longest side went over the texture limit; it
                    // picks which AlbumRunnable is posted below.
                    int times = SpUtil.getInt2("times_choose_large_image", 0);
                    int[] size = new int[2];
                    // The call fills size with the picture's width and height, which go into the
                    // intent; its boolean result is not used here.
                    BitmapUtil.isOversized(selectedPath, size);
                    editIntent.putExtra("albumImageW", size[0]);
                    editIntent.putExtra("albumImageH", size[1]);
                    boolean isOverMaxSize;
                    // For a 6000x4000 picture srcMaxSide is 6000; if limitTextureSize returned
                    // 4096, isOverMaxSize would be true, the counter would be raised and the
                    // oversized branch below would run.
                    int srcMaxSide = Math.max(size[0], size[1]);
                    int maxSizeLimit = TextureSizeStrategy.limitTextureSize(srcMaxSide);
                    isOverMaxSize = maxSizeLimit < srcMaxSide;
                    if (isOverMaxSize) {
                        times++;
                        SpUtil.putInt2("times_choose_large_image", times);
                    }
                    // Passed as the extra argument to prepareImportBitmap on both branches.
                    String[] extra = new String[]{"png"};
                    if (!isOverMaxSize) {
                        // Under the limit the bitmap is prepared straight away and, only on
                        // success, AlbumLaunchTask with code 0 is posted to open the edit page
                        // with editIntent.
                        boolean isLoadBitmapSucceed = aga.prepareImportBitmap(editIntent, extra, selectedPath, maxSizeLimit, srcMaxSide);
                        Log.e("AlbumActivity", "loadImageAndSkipToEditPage: isLoadBitmapSucceed " + isLoadBitmapSucceed);
                        if (!isLoadBitmapSucceed) {
                            ToastUtil.showToastWithDuration(aga.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                            aga.isTouchBlocked = false;
                        } else {
                            Log.e("AlbumActivity", "loadImageAndSkipToEditPage: ready to startActivityForResult");
                            HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(aga, editIntent, 0), 0L);
                        }
                    } else {
                        // Start time taken before the slow load, so DeferredRunnable receives when
                        // the oversized import began.
                        long time = System.currentTimeMillis();
                        // The raised counter is 1 when the stored count was 0 before this pick,
                        // which posts AlbumRunnable 24; every later oversized pick posts
                        // AlbumRunnable 25.
                        if (times <= 1) {
                            HandlerUtil.runOnMainDelayed(new AlbumRunnable(aga, 24), 0L);
                        } else {
                            HandlerUtil.runOnMainDelayed(new AlbumRunnable(aga, 25), 0L);
                        }
                        // The analytics event is sent only when the album activity is in mode 0.
                        if (aga.mode == 0) {
                            Analytics.sendEvent("图片增强_压缩弹窗", "1.1");
                        }
                        // The oversized branch prepares the bitmap the same way; on success
                        // DeferredRunnable is posted with the start time instead of
                        // AlbumLaunchTask.
                        boolean isLoadBitmapSucceed = aga.prepareImportBitmap(editIntent, extra, selectedPath, maxSizeLimit, srcMaxSide);
                        Log.e("AlbumActivity", "loadImageAndSkipToEditPage: isLoadBitmapSucceed 2" + isLoadBitmapSucceed);
                        if (!isLoadBitmapSucceed) {
                            ToastUtil.showToastWithDuration(aga.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                            aga.isTouchBlocked = false;
                        } else {
                            HandlerUtil.runOnMainDelayed(new DeferredRunnable(aga, time, editIntent), 0L);
                        }
                    }
                }
                break;
            case 3:
                AlbumVideoActivity avta = (AlbumVideoActivity) owner;
                String localPath = (String) firstArg;
                Video video = (Video) secondArg;
                // Nothing is shown once the activity is finishing or destroyed.
                if (!avta.isFinishing() && !avta.isDestroyed()) {
                    // A non-empty local path opens a ViewHelper dialog on that path; an empty or
                    // null one opens CutActivity with the Video in the "video" extra.
                    if (!TextUtils.isEmpty(localPath)) {
                        new ViewHelper(avta, localPath).show();
                    } else {
                        Intent intent = new Intent(avta, CutActivity.class);
                        intent.putExtra("video", video);
                        avta.startActivity(intent);
                    }
                }
                break;
            case 4:
                ImportDownloadCallback cb2 = (ImportDownloadCallback) owner;
                String name = (String) firstArg;
                ImportParam param = (ImportParam) secondArg;
                // The zip and the folder it unpacks into are both named after name inside
                // shareCodeDir; the zip is deleted, the projects imported and DispatchTask posted
                // only when unzip succeeds, so on failure nothing follows.
                String zipPath = MediaUtil.shareCodeDir + name + ".zip";
                String dirPath = MediaUtil.shareCodeDir + name + File.separator;
                if (FileUtil.unzip(zipPath, dirPath)) {
                    FileUtil.deleteFile(zipPath);
                    ProjectDataManager.getInstance().importAlbumProjects(param, name);
                    HandlerUtil.runOnMainDelayed(new DispatchTask(cb2, name), 0L);
                }
                break;
            case 5:
                CollageFinishActivity cta = (CollageFinishActivity) owner;
                View bg = (View) firstArg;
                Bitmap bgImg = (Bitmap) secondArg;
                // The background is set only while the activity is alive; otherwise the bitmap is
                // left as it is.
                if (!cta.isDestroyed() && !cta.isFinishing()) {
                    bg.setBackground(new BitmapDrawable(cta.getResources(), bgImg));
                }
                break;
            case 6:
                CropEditActivity cea = (CropEditActivity) owner;
                float[] matrixValues = (float[]) firstArg;
                RectF croppedRect = (RectF) secondArg;
                // Runs only once rlEditArea exists, because its width and height size both the
                // touch overlay and the fitted crop views.
                if (cea.rlEditArea != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cea.rlEditArea.getWidth(), cea.rlEditArea.getHeight());
                    cea.rlEditArea.addView(cea.touchPointView, params);
                    // Ratio of the source picture, taken before imageWidth and imageHeight are
                    // overwritten below.
                    cea.cropRatio = (cea.imageWidth * 1f) / cea.imageHeight;
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cea.ivCrop.getLayoutParams();
                    // Fits the picture inside the edit area: with an area of 1080x1500 (ratio
                    // 0.72) and a 4000x3000 picture (ratio 1.333), the area is narrower, so width
                    // becomes 1080 and height 1080/1.333 = 810.
                    if ((cea.rlEditArea.getWidth() * 1f) / cea.rlEditArea.getHeight() > cea.cropRatio) {
                        params2.height = cea.rlEditArea.getHeight();
                        params2.width = (int) (cea.rlEditArea.getHeight() * cea.cropRatio);
                    } else {
                        params2.width = cea.rlEditArea.getWidth();
                        params2.height = (int) (cea.rlEditArea.getWidth() / cea.cropRatio);
                    }
                    // From here imageWidth and imageHeight hold the on-screen size, not the source
                    // size; the decode below is sized from these values.
                    cea.imageWidth = params2.width;
                    cea.imageHeight = params2.height;
                    cea.ivCrop.setLayoutParams(params2);
                    cea.ivTransparent.setLayoutParams(params2);
                    String decodePath = cea.imagePath;
                    int targetWidth = cea.imageWidth;
                    int targetHeight = cea.imageHeight;
                    // Bounds-only decode: reads the file's dimensions into options without
                    // allocating pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(decodePath, options);
                    int rotation = BitmapUtil.readPictureDegreeFromPath(decodePath);
                    // A 90 or 270 degree orientation swaps the reported width and height so they
                    // are compared with the target in upright form.
                    if (rotation % 180 != 0) {
                        int outHeight = options.outHeight;
                        int outWidth = options.outWidth;
                        options.outWidth = outHeight;
                        options.outHeight = outWidth;
                    }
                    // fit the target size to the screen size before choosing the sample size
                    while (targetWidth < BaseApplication.screenWidth / 2 && targetHeight < BaseApplication.screenHeight / 2) {
                        // Doubling keeps the ratio: on a 1080x2340 screen a 400x300 target becomes
                        // 800x600, and the loop stops because 800 is no longer below 540.
                        targetWidth *= 2;
                        targetHeight *= 2;
                    }
                    // A single halving if either side has reached twice the screen size; this
                    // check is not repeated.
                    if (targetWidth >= BaseApplication.screenWidth * 2 || targetHeight >= BaseApplication.screenHeight * 2) {
                        targetWidth /= 2;
                        targetHeight /= 2;
                    }
                    int sampleSize = 1;
                    // Sample size is the smaller of the two rounded ratios: source 4000x3000
                    // against a 1080x810 target gives round(3.70) and round(3.70), so 4; Android
                    // then decodes at a power-of-two step at or below that value.
                    if (options.outHeight > targetHeight || options.outWidth > targetWidth) {
                        sampleSize = Math.min(Math.round((float) options.outHeight / targetHeight),
                            Math.round((float) options.outWidth / targetWidth));
                        if (sampleSize < 1) {
                            sampleSize = 1;
                        }
                    }
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    Bitmap rotated = null;
                    boolean outOfMemory = false;
                    // Decodes at the chosen sample size and rotates by the file's orientation; an
                    // OutOfMemoryError is caught, a collection is requested and the bitmap stays
                    // unset.
                    try {
                        rotated = BitmapUtil.rotateAndRecycle(BitmapFactory.decodeFile(decodePath, options), rotation);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        System.gc();
                        outOfMemory = true;
                    }
                    // After an out-of-memory failure the resize is skipped and bitmap becomes
                    // null.
                    cea.bitmap = outOfMemory ? null : BitmapUtil.resizeBitmap(rotated, targetWidth, targetHeight, 4);
                    // A null bitmap, from memory failure or from resizeBitmap, closes the crop
                    // screen.
                    if (cea.bitmap == null) {
                        cea.finish();
                    } else {
                        // A blank bitmap of the same size and config gives ivTransparent matching
                        // bounds to draw its crop frame over.
                        Bitmap cropBg = Bitmap.createBitmap(cea.bitmap.getWidth(), cea.bitmap.getHeight(), cea.bitmap.getConfig());
                        cea.ivTransparent.setImageBitmap(cropBg);
                        cea.ivCrop.setImageBitmap(cea.bitmap);
                        // With both values from an earlier crop, the saved matrix, the fixed
                        // aspect ratio of that crop and the scale stored under "totalScale"
                        // (default 1.0) are restored; branch 7 writes that scale.
                        if (matrixValues != null && croppedRect != null) {
                            cea.matrix.setValues(matrixValues);
                            cea.ivCrop.setImageMatrix(cea.matrix);
                            cea.ivTransparent.setAspectRatio((int) croppedRect.width(), (int) croppedRect.height());
                            cea.ivTransparent.setFixedAspectRatio(true);
                            cea.scale = SpUtil.getFloat("totalScale", 1.0F);
                        }
                    }
                }
                break;
            case 7:
                CropEditActivity cea2 = (CropEditActivity) owner;
                GeometryUtil.FloatRect grid = (GeometryUtil.FloatRect) firstArg;
                String imagePath = (String) secondArg;
                // The result is sent only while the activity is alive, so a late run neither
                // records events nor finishes the screen.
                if (!cea2.isFinishing() && !cea2.isDestroyed()) {
                    // ratioChanged picks the cropped or uncropped event family, and mode picks the
                    // event within it; a mode outside 0 to 6 sends no event.
                    if (cea2.ratioChanged) {
                        if (cea2.mode == 0) {
                            Analytics.sendEvent("图片增强_编辑页_完成裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 1) {
                            Analytics.sendEvent("黑白上色_编辑页_完成裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 5) {
                            Analytics.sendEvent("FA_编辑页_完成裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 4) {
                            Analytics.sendEvent("人像美颜_编辑页_完成裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 3) {
                            Analytics.sendEvent("杂物擦除_编辑页_完成裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 2) {
                            Analytics.sendEvent("背景模糊_编辑页_完成裁剪并确认打勾", "2.8");
                        }else if (cea2.mode == 6) {
                            Analytics.sendEvent("照片调整_编辑页_完成裁剪并确认打勾", "2.9");
                        }
                    } else {
                        if (cea2.mode == 0) {
                            Analytics.sendEvent("图片增强_编辑页_未裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 1) {
                            Analytics.sendEvent("黑白上色_编辑页_未裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 5) {
                            Analytics.sendEvent("FA_编辑页_未裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 4) {
                            Analytics.sendEvent("人像美颜_编辑页_未裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 3) {
                            Analytics.sendEvent("杂物擦除_编辑页_未裁剪并确认打勾", "2.8");
                        } else if (cea2.mode == 2) {
                            Analytics.sendEvent("背景模糊_编辑页_未裁剪并确认打勾", "2.8");
                        }else if (cea2.mode == 6) {
                            Analytics.sendEvent("照片调整_编辑页_未裁剪并确认打勾", "2.9");
                        }
                    }
                    // Stored so branch 6 can restore the same zoom the next time this crop is
                    // opened.
                    SpUtil.putFloat("totalScale", cea2.scale);
                    // The result carries the crop rect, the image path, the nine matrix values and
                    // ivTransparent's cropped rect, returned with RESULT_OK to the activity that
                    // started this one for a result.
                    Intent retData = new Intent();
                    retData.putExtra("cropRect", grid);
                    retData.putExtra("imagePath", imagePath);
                    float[] matrixValue = new float[9];
                    cea2.matrix.getValues(matrixValue);
                    retData.putExtra("cropMatrix", matrixValue);
                    retData.putExtra("ivCropRect", cea2.ivTransparent.getCroppedRect());
                    cea2.setResult(Activity.RESULT_OK, retData);
                    cea2.finish();
                }
                break;
            case 8:
                EhVideoShareActivity eva = (EhVideoShareActivity) owner;
                View bg2 = (View) firstArg;
                Bitmap bgImg2 = (Bitmap) secondArg;
                if (!eva.isDestroyed() && !eva.isFinishing()) {
                    bg2.setBackground(new BitmapDrawable(eva.getResources(), bgImg2));
                }
                break;
            case 9:
                EnhanceVideoActivity eva2 = (EnhanceVideoActivity) owner;
                String videoPath = (String) firstArg;
                EnhanceVideoActivity.Callback callback = (EnhanceVideoActivity.Callback) secondArg;
                // The path is stored in videoEnhance.wxt before the watermark is refreshed and the
                // export started.
                eva2.videoEnhance.wxt = videoPath;
                eva2.refreshWatermark();
                ((EnhanceVideoCallback) callback).startExport(false, true);
                break;
            case 10:
                IvCodeImportListener iicl = (IvCodeImportListener) owner;
                ImportParam param2 = (ImportParam) firstArg;
                String code = (String) secondArg;
                IvCodeImportActivity activity = iicl.activity;
                // The import callback carries the listener, parameters and code so the
                // confirmation dialog can carry on the import with them.
                ImportCodeCallback importCb = new ImportCodeCallback(iicl, param2, code);
                new CancelableConfirmDialog(activity, R.string.use_code_secondly_tips, importCb).show();
                break;
            case 11:
                IvCodeDownloadCallback hcb2 = (IvCodeDownloadCallback) owner;
                String zipName = (String) firstArg;
                ImportParam param3 = (ImportParam) secondArg;
                // Same unzip, delete, import and post sequence as branch 4, for the code-download
                // callback.
                String zipPath2 = MediaUtil.shareCodeDir + zipName + ".zip";
                String dirPath2 = MediaUtil.shareCodeDir + zipName + File.separator;
                if (FileUtil.unzip(zipPath2, dirPath2)) {
                    FileUtil.deleteFile(zipPath2);
                    ProjectDataManager.getInstance().importAlbumProjects(param3, zipName);
                    HandlerUtil.runOnMainDelayed(new DispatchTask(hcb2, zipName), 0L);
                }
                break;
            case 12:
                MusicAlbumFinishActivity mafa = (MusicAlbumFinishActivity) owner;
                View bg3 = (View) firstArg;
                Bitmap bgImg3 = (Bitmap) secondArg;
                if (!mafa.isDestroyed() && !mafa.isFinishing()) {
                    bg3.setBackground(new BitmapDrawable(mafa.getResources(), bgImg3));
                }
                break;
            case 13:
                RetouchActivity ra = (RetouchActivity) owner;
                FrameInfo frame2 = (FrameInfo) firstArg;
                Bitmap temp = (Bitmap) secondArg;
                // Runs only if this frame is still the current action; a result for a frame
                // already replaced is dropped.
                if (ra.currentAction == frame2) {
                    // The texture id returned by the loader is kept in frame2.width and then
                    // handed to RenderCache.
                    frame2.width = TextureLoader.loadTexture(temp, -1, true);
                    ra.recycleBitmap(temp);
                    // The cache's previous texture is deleted before its id is replaced, so the
                    // old texture is freed rather than left without a reference.
                    RenderCache.instance.deleteTexture();
                    RenderCache.instance.textureId = frame2.width;
                }
                break;
            case 14:
                ShareActivity sa = (ShareActivity) owner;
                Bitmap bk = (Bitmap) firstArg;
                Bitmap fore = (Bitmap) secondArg;
                // Renders the content view itself into a new bitmap; bk and fore are only recycled
                // here.
                Bitmap localBitmap = BitmapUtil.drawViewToBitmap(sa.binding.contentView);
                if (BitmapUtil.isBitmapValid(localBitmap)) {
                    // savedUri and the share target are read from RenderUtils.contentUri after
                    // savePhoto, and only when the rendered bitmap is valid.
                    MediaUtil.savePhoto(sa, localBitmap, "png");
                    sa.savedUri = RenderUtils.contentUri;
                    new ShareHelper(sa, 2).share(RenderUtils.contentUri);
                }
                // All three bitmaps are recycled whether or not the save and share ran, and
                // ShareActivityRunnable 5 is posted either way.
                BitmapUtil.recycleBitmap(bk);
                BitmapUtil.recycleBitmap(fore);
                BitmapUtil.recycleBitmap(localBitmap);
                HandlerUtil.runOnMainDelayed(new ShareActivityRunnable(sa, 5), 0L);
                break;
            case 15:
                AlbumDetailActivity ada = (AlbumDetailActivity) owner;
                List<AlbumPhoto> photoList = (List<AlbumPhoto>) firstArg;
                DeletePromptDialog cdialog2 = (DeletePromptDialog) secondArg;
                // Every listed photo is removed from the album; an album left with no photos
                // deletes the whole project, otherwise the project is saved asynchronously.
                for (AlbumPhoto tt2 : photoList) {
                    ada.album.remove(tt2);
                }
                if (ada.album.albumPhotos.size() == 0) {
                    ProjectDataManager.getInstance().deleteProject(ada.project);
                } else {
                    ProjectDataManager.getInstance().saveProjectAsync(ada.project);
                }
                // ActionRunnable receives the delete prompt dialog so it can continue after the
                // removal.
                HandlerUtil.runOnMainDelayed(new ActionRunnable(ada, cdialog2), 0L);
                break;
            case 16:
                AlbumDetailActivity ada2 = (AlbumDetailActivity) owner;
                String distPath = (String) firstArg;
                ArrayList<AlbumPhoto> selected = (ArrayList<AlbumPhoto>) secondArg;
                int requestCode;
                // The collage dialog is dismissed even when the job was cancelled.
                if (ada2.getCollageDialog().isShowing()) {
                    ada2.getCollageDialog().dismiss();
                }
                if (!ada2.cancelled) {
                    Intent it2 = new Intent(ada2, CollageFinishActivity.class);
                    it2.putExtra("resultPath", distPath);
                    // The first selected photo's editPath becomes the background, so selected has
                    // to hold at least one photo or get(0) throws.
                    it2.putExtra("backGroundPath", selected.get(0).editPath);
                    // Request code 6 tags this launch for the activity's result handling.
                    requestCode = 6;
                    ada2.startActivityForResult(it2, requestCode);
                }
                break;
            case 17:
                AlbumDetailActivity ada3 = (AlbumDetailActivity) owner;
                String bgPath = (String) firstArg;
                String targetPath = (String) secondArg;
                // The asset is copied first; ActionRunnable then receives the target path.
                AssetUtils.instance.copyAssets(bgPath, targetPath, false);
                HandlerUtil.runOnMainDelayed(new ActionRunnable(ada3, targetPath), 0L);
                break;
            case 18:
                AlbumDetailActivity ada4 = (AlbumDetailActivity) owner;
                ProgressDialog pdialog = (ProgressDialog) firstArg;
                List<AlbumPhoto> selected2 = (List<AlbumPhoto>) secondArg;
                // A finishing or destroyed activity skips the whole job, the progress dialog
                // dismissal included.
                if (ada4.isDestroyed() || ada4.isFinishing()) {
                    break;
                }
                ada4.photoAdapter.selectAll(false);
                pdialog.dismiss();
                // An album emptied by the move sets both global flags and closes the detail
                // screen; otherwise the list is refreshed and selection mode left.
                if (ada4.album.albumPhotos.size() == 0) {
                    GlobalFlags.isLogin = true;
                    GlobalFlags.isShowAd = true;
                    ada4.finish();
                } else {
                    ada4.refreshPhotos();
                    // Clears the caller's own selection list, not a copy.
                    selected2.clear();
                    ada4.setSelectMode(false);
                    if (ada4.binding != null && !ada4.isDestroyed() && !ada4.isFinishing()) {
                        // The "moved" tip view is created once and reused; each run shows it and
                        // posts AlbumDetailTask 7 one second later.
                        if (ada4.movedTipView == null) {
                            ada4.movedTipView = SavedDialogUtil.addSavedDialogWithText(ada4, ada4.getString(R.string.moved), ada4.binding.root);
                        }
                        ada4.movedTipView.setVisibility(View.VISIBLE);
                        ada4.movedTipView.postDelayed(new AlbumDetailTask(ada4, 7), 1000L);
                    }
                }
                break;
            case 19:
                ImageServerShareActivity isa = (ImageServerShareActivity) owner;
                Runnable delay = (Runnable) firstArg;
                Bitmap temp1 = (Bitmap) secondArg;
                // The optional runnable is run before the lifecycle check, so it runs even when
                // the activity is already gone.
                if (delay != null) {
                    delay.run();
                }
                if (!isa.isDestroyed() && !isa.isFinishing()) {
                    // The preview dialog for the bitmap is shown only while the activity is alive.
                    isa.createPreviewDialog(temp1).show();
                }
                break;
            case 20:
                Activity va = (CutActivity) owner;
                float progress = (Float) firstArg;
                CutDialog progressDialog = (CutDialog) secondArg;
                if (!va.isFinishing() && !va.isDestroyed()) {
                    // progress is a 0 to 1 fraction truncated to a whole percent: 0.456 gives 45
                    // and the title ends in "45%".
                    String progressText = va.getString(R.string.video_transcoding_title) + (int) (progress * 100) + "%";
                    if (progressDialog.tvTitle != null) {
                        progressDialog.tvTitle.setText(progressText);
                    }
                }
                break;
            case 21:
                FrameRateActivity fta = (FrameRateActivity) owner;
                HistoryEntry entrytable5 = (HistoryEntry) firstArg;
                ProgressDialog progressDialog2 = (ProgressDialog) secondArg;
                // The file name is the current time in milliseconds plus ".mp4".
                String name2 = System.currentTimeMillis() + ".mp4";
                // Copies the history entry's source video into the album folder; the returned Uri
                // is passed on with the dialog and entry to a dispatch2.DispatchTask run on
                // ThreadUtil.scheduler.
                Uri uri = FileUtils.saveVideoToAlbum(fta, entrytable5.source.filePath, MediaUtil.albumRelativePath, name2);
                ThreadUtil.scheduler.execute(new app.dispatch2.DispatchTask(fta, progressDialog2, uri, entrytable5));
                break;
            case 22:
                FrameRateShareActivity fra = (FrameRateShareActivity) owner;
                View bg5 = (View) firstArg;
                Bitmap bgImg4 = (Bitmap) secondArg;
                if (!fra.isDestroyed() && !fra.isFinishing()) {
                    bg5.setBackground(new BitmapDrawable(fra.getResources(), bgImg4));
                }
                break;
            case 23:
                PermissionRequester pr = (PermissionRequester) owner;
                String denied = (String) firstArg;
                androidx.fragment.app.FragmentActivity activity1 = (androidx.fragment.app.FragmentActivity) secondArg;
                // The new dialog is kept in permissionDialog and shown through the activity's
                // support fragment manager under the tag "PermissionDescriptionDialog".
                pr.permissionDialog = PermissionDescriptionDialog.newInstance(denied);
                pr.permissionDialog.show(activity1.getSupportFragmentManager(), "PermissionDescriptionDialog");
                break;
            case 24:
                UndoManager um = (UndoManager) owner;
                Stack<UndoItem> delUndoStack = (Stack<UndoItem>) firstArg;
                Stack<UndoItem> delRedoStack = (Stack<UndoItem>) secondArg;
                // Each stack may be null and is then skipped; for every item the projectAfter
                // project is deleted and uploadProjectParams is called with the manager's current
                // project, once per item.
                if (delUndoStack != null) {
                    for (UndoItem u : delUndoStack) {
                        ProjectDataManager.getInstance().deleteProject(u.projectAfter);
                        um.uploadProjectParams(um.project);
                    }
                }
                if (delRedoStack != null) {
                    for (UndoItem u : delRedoStack) {
                        ProjectDataManager.getInstance().deleteProject(u.projectAfter);
                        um.uploadProjectParams(um.project);
                    }
                }
                break;
            case 25:
                runPhotoCut();
                break;
            case 26:
                ImportParam param4 = (ImportParam) owner;
                String tag = (String) firstArg;
                ShareManager.ExportCallback callback4 = (ShareManager.ExportCallback) secondArg;
                // Downloads the zip from the import parameters' URL under the "ShareCode" group
                // with the given tag, reporting through a ProgressCallback built on the export
                // callback.
                DownloadManager.getInstance().download("ShareCode", param4.getZipDownloadUrl(), tag, new ProgressCallback(callback4));
                break;
            case 27:
                VideoServerManager vsm5 = (VideoServerManager) owner;
                String taskId5 = (String) firstArg;
                VideoServerManager.QueueCallback cb5 = (VideoServerManager.QueueCallback) secondArg;
                // Delegates to VideoServerManager; branches 27, 28 and 29 differ only in the
                // manager method and callback type.
                vsm5.doInitTask(taskId5, cb5);
                break;
            case 28:
                VideoServerManager vsm6 = (VideoServerManager) owner;
                String taskId6 = (String) firstArg;
                VideoServerManager.StageCallback cb6 = (VideoServerManager.StageCallback) secondArg;
                vsm6.doQueueTask(taskId6, cb6);
                break;
            case 29:
            // Unlisted type values share this polling branch, so a wrong type reaches the casts
            // below and fails there.
            default:
                VideoServerManager vsm7 = (VideoServerManager) owner;
                List<String> taskIdList = (List<String>) firstArg;
                VideoServerManager.ResultCallback callback7 = (VideoServerManager.ResultCallback) secondArg;
                vsm7.doPollingTask(taskIdList, callback7);
                break;
        }
    }

    /**
     * Cuts separate photos out of one picture: it segments the picture into a mask, finds
     * quadrilaterals on a mask shrunk to 512 pixels, drops near duplicates, maps their corners
     * back to full size, warps each one upright, corrects its tilt, makes two enhanced versions,
     * saves them into the project and hands every result to the listener.
     */
    private void runPhotoCut() {
        AlbumSession db = (AlbumSession) owner;
        Bitmap bitmap = (Bitmap) firstArg;
        AlbumSession.PhotoSelectListener listener = (AlbumSession.PhotoSelectListener) secondArg;
        // 分割
        long segModel = SegmentHelper.nativeCreateSegModel(201, EncryptShaderUtil.instance.getBinFromAsset("segment/fb88098e8270f3ab.dat"));
        int pixelMaskLen = PixelFormat.PIXEL_RGBA.getId();
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        SegmentHelper.nativeApplySegModel2(segModel, bitmap, bitmap.getWidth(), bitmap.getHeight(), pixelMaskLen, mask, mask.getWidth(), mask.getHeight(), new int[0], false);
        SegmentHelper.nativeDestroySegModel(segModel);
        // 转小图
        float bitmapScale = 512.0F / Math.max(mask.getWidth(), mask.getHeight());
        Bitmap smallBitmap = Bitmap.createScaledBitmap(mask, (int) (mask.getWidth() * bitmapScale),
            (int) (mask.getHeight() * bitmapScale), false);
        // createScaledBitmap can return its input unchanged, so the mask is recycled only when a
        // separate bitmap came back.
        if (smallBitmap != mask) {
            BitmapUtil.recycleBitmap(mask);
        }

        ArrayList<PhotoCutResult> resultList = new ArrayList<>();

        // Full-resolution copy of the source that every detected quadrilateral is warped from.
        Mat matIn = new Mat();// 原图Mat
        Utils.bitmapToMat(bitmap, matIn, false);

        // 大框
        List<MatOfPoint2f> rectList = SquareDetector.findSquares(smallBitmap, 0, smallBitmap.getWidth() / 16, smallBitmap.getHeight() / 16, (int) (3600f * smallBitmap.getWidth() / bitmap.getWidth()));
        // 小框
        List<MatOfPoint2f> miniRectList = SquareDetector.findSquares(smallBitmap, 1, smallBitmap.getWidth() / 32, smallBitmap.getHeight() / 32, (int) (3600f * smallBitmap.getWidth() / bitmap.getWidth()));
        // 去除小框
        int confidenceThreshold = Math.max(smallBitmap.getWidth(), smallBitmap.getHeight()) / 12;
        List<MatOfPoint2f> allRectList = new ArrayList<>(rectList);
        List<Point> rectPointList = new ArrayList<>();
        for (MatOfPoint2f rect : rectList) {
            rectPointList.addAll(rect.toList());
        }
        // A small-pass rect is dropped when every one of its four corners lies within the
        // threshold of some corner of a large-pass rect; each corner counts at most once because
        // of the break, so a rect matching on only three corners is kept.
        for (MatOfPoint2f rect : miniRectList) {
            int confidence = 0;
            for (Point point : rect.toList()) {
                for (Point rp : rectPointList) {
                    if (SquareDetector.distance(point, rp) < confidenceThreshold) {
                        confidence++;
                        break;
                    }
                }
            }
            boolean numInRec = confidence == 4;
            boolean isMini = numInRec;
            if (!isMini) {
                allRectList.add(rect);
            }
        }
        // 去重
        int duplicateThreshold = Math.max(smallBitmap.getWidth(), smallBitmap.getHeight()) / 12;
        List<MatOfPoint2f> duplicateList = new ArrayList<>();
        for (int i = 0; i < allRectList.size(); i++) {
            MatOfPoint2f firstRect = allRectList.get(i);
            for (int j = i + 1; j < allRectList.size(); j++) {
                int sameCount = 0;
                MatOfPoint2f secondRect = allRectList.get(j);
                List<Point> listPoint = firstRect.toList();
                List<Point> listPoint2 = secondRect.toList();
                for (Point point : listPoint) {
                    for (Point p2 : listPoint2) {
                        if (SquareDetector.distance(point, p2) < duplicateThreshold) {
                            sameCount++;
                            break;
                        }
                    }
                }
                boolean isSame = sameCount == 4;
                if (isSame) {
                    duplicateList.add(firstRect);
                    break;
                }
            }
        }
        allRectList.removeAll(duplicateList);

        // 小图的point放大回原图
        float coeff = (bitmap.getWidth() * 1.0f) / smallBitmap.getWidth();
        for (MatOfPoint2f rect : allRectList) {
            Scalar scalar = new Scalar(coeff, coeff, coeff, coeff);
            double[] values = scalar.val;
            // Multiplies every coordinate of the rect in place, so allRectList now holds
            // full-resolution corners.
            Core.multiply_5(rect.nativeObj, values[0], values[1], values[2], values[3], rect.nativeObj);
        }

        List<MatOfPoint> i_Point_list = new ArrayList<>();
        for (MatOfPoint2f rect : allRectList) {
            MatOfPoint pointMat = new MatOfPoint();
            // Converts the float corners into an integer point Mat, the form MatOfPoint holds.
            Mat.n_convertTo(rect.nativeObj, pointMat.nativeObj, 4);
            i_Point_list.add(pointMat);
        }
        // 裁剪
        for (MatOfPoint rectMat : i_Point_list) {
            List<Point> list_p = rectMat.toList();
            // corner order depends on which of points 1 and 3 lies higher
            int lp = 2, rp = 3, lbp = 1, rbp = 0;
            if (!(list_p.get(lbp).y < list_p.get(rp).y)) {
                rp = 2;
                rbp = 3;
                lbp = 0;
                lp = 1;
            }
            // Width and height are the averages of the two opposite side lengths, so a slightly
            // skewed quadrilateral still gets one size.
            int width = (int) ((SquareDetector.distance(list_p.get(lbp), list_p.get(lp))
                + SquareDetector.distance(list_p.get(rbp), list_p.get(rp))) / 2);
            int height = (int) ((SquareDetector.distance(list_p.get(lbp), list_p.get(rbp))
                + SquareDetector.distance(list_p.get(lp), list_p.get(rp))) / 2);
            int area = width * height;
            // Quads under 10000 pixels of area are skipped: 90x100 = 9000 is dropped.
            if (area < 10000) {
                continue;
            }
            float areaToImage = (1.0f * area) / (bitmap.getWidth() * bitmap.getHeight());
            Log.e("PhotoCutUtil", "photoCut: " + areaToImage + " " + width + " " + height + " " + bitmap.getWidth() + " " + bitmap.getHeight());
            // Quads under 4% of the picture are skipped as well; for a 4000x3000 source that is
            // anything below 480000 pixels, such as 600x700.
            if (areaToImage < 0.04F) {
                continue;
            }

            MatOfPoint2f src_points_mat = new MatOfPoint2f();
            Mat.n_convertTo(rectMat.nativeObj, src_points_mat.nativeObj, 5);

            // The destination is height pixels across and width pixels down, matching
            // warpPerspective's size below; lbp == 0 selects the corner order that fits the second
            // labelling above.
            Point[] dst_points_arr;
            if (lbp == 0) {
                dst_points_arr = new Point[] {new Point(0, 0), new Point(0, width),
                    new Point(height, width), new Point(height, 0)};
            } else {
                dst_points_arr = new Point[] {new Point(height, 0), new Point(0, 0),
                    new Point(0, width), new Point(height, width)};
            }
            MatOfPoint2f dst_points_mat = new MatOfPoint2f(dst_points_arr);
            Mat matTransform = new Mat(Imgproc.getPerspectiveTransform_1(src_points_mat.nativeObj, dst_points_mat.nativeObj));
            Mat matTemp = new Mat();
            Imgproc.warpPerspective_3(matIn.nativeObj, matTemp.nativeObj, matTransform.nativeObj, height, width);

            // 透视处理后的bitmap
            Bitmap rectBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(matTemp, rectBitmap);
            // The native matrices are released as soon as the pixels are in rectBitmap.
            Mat.n_release(matTemp.nativeObj);
            Mat.n_release(matTransform.nativeObj);

            // Corners in lbp, rbp, rp, lp order, divided by the source size so each lies between 0
            // and 1.
            float[] points = {
                (float) list_p.get(lbp).x / bitmap.getWidth(),
                (float) list_p.get(lbp).y / bitmap.getHeight(),
                (float) list_p.get(rbp).x / bitmap.getWidth(),
                (float) list_p.get(rbp).y / bitmap.getHeight(),
                (float) list_p.get(rp).x / bitmap.getWidth(),
                (float) list_p.get(rp).y / bitmap.getHeight(),
                (float) list_p.get(lp).x / bitmap.getWidth(),
                (float) list_p.get(lp).y / bitmap.getHeight(),
            };

            PhotoCutResult ri = new PhotoCutResult();
            ri.points = points;// 相对照片大小

            // 增加旋转角度检测
            float bitmapScale1 = 512.0F / Math.max(rectBitmap.getWidth(), rectBitmap.getHeight());
            Bitmap smallBitmapRotateTest = Bitmap.createScaledBitmap(rectBitmap, (int) (rectBitmap.getWidth() * bitmapScale1),
                (int) (rectBitmap.getHeight() * bitmapScale1), false);
            float degree = RotationDetector.detectDegree(smallBitmapRotateTest);
            if (smallBitmapRotateTest != rectBitmap) {
                BitmapUtil.recycleBitmap(smallBitmapRotateTest);
            }
            ri.degree = degree;

            // The temperature-adjusted bitmap is made from the warped photo before any tilt
            // correction.
            ri.bitmap = ImageEnhancer.applyTemperature(rectBitmap);// 原图

            if (ri.degree != 0) {
                // 旋转中心
                float spaceX = (rectBitmap.getWidth() * 1.0f) / 2f;
                float spaceY = (rectBitmap.getHeight() * 1.0f) / 2f;

                // 计算覆盖原图区域的最小缩放
                float scale = (float) Math.atan(Math.min((rectBitmap.getHeight()) * 1.0f / rectBitmap.getWidth(), (rectBitmap.getWidth()) * 1.0f / rectBitmap.getHeight()));
                double scale4scale = Math.sin(Math.toRadians(Math.abs(degree) + (float) Math.toDegrees(scale)));
                double scale2scale = Math.sin(scale);
                // For a 100x100 photo turned 10 degrees, sin(55)/sin(45) = 0.819/0.707 gives
                // 1.158, enough to fill the frame with no empty corners.
                float cropScale = (float) (scale4scale / scale2scale);
                Matrix rotateScaleMatrix = new Matrix();
                // 旋转
                rotateScaleMatrix.postRotate(degree, spaceX, spaceY);
                rotateScaleMatrix.postScale(cropScale, cropScale, spaceX, spaceY);
                // Rotating and scaling about the centre yields a bitmap whose bounding box is
                // larger than the photo, so the centred photo-sized window is cropped back out
                // below.
                Bitmap bitmap5 = Bitmap.createBitmap(rectBitmap, 0, 0, rectBitmap.getWidth(), rectBitmap.getHeight(), rotateScaleMatrix, false);

                // Window as fractions of the larger bitmap: left and top are half the size
                // difference, width and height the photo's own size.
                GeometryUtil.FloatRect tempRect = new GeometryUtil.FloatRect((bitmap5.getWidth() - rectBitmap.getWidth()) / 2f / bitmap5.getWidth(),
                    (bitmap5.getHeight() - rectBitmap.getHeight()) / 2f / bitmap5.getHeight(),
                    (rectBitmap.getWidth() * 1.0f) / bitmap5.getWidth(),
                    (rectBitmap.getHeight() * 1.0f) / bitmap5.getHeight());

                int leftCrop = (int) (tempRect.x * bitmap5.getWidth());
                int topCrop = (int) (tempRect.y * bitmap5.getHeight());
                int widthCrop = (int) (tempRect.width * bitmap5.getWidth());
                int heightCrop = (int) (tempRect.height * bitmap5.getHeight());

                // Pixel values are clamped into the larger bitmap; a negative width or height
                // becomes 1.
                leftCrop = leftCrop < 0 ? 0 : leftCrop;
                leftCrop = leftCrop > bitmap5.getWidth() ? bitmap5.getWidth() : leftCrop;
                topCrop = topCrop < 0 ? 0 : topCrop;
                topCrop = topCrop > bitmap5.getHeight() ? bitmap5.getHeight() : topCrop;
                widthCrop = widthCrop < 0 ? 1 : widthCrop;
                widthCrop = widthCrop > bitmap5.getWidth() ? bitmap5.getWidth() : widthCrop;
                heightCrop = heightCrop < 0 ? 1 : heightCrop;
                heightCrop = heightCrop > bitmap5.getHeight() ? bitmap5.getHeight() : heightCrop;
                // Odd sizes are rounded up to even, for example 301 to 302.
                widthCrop = (widthCrop % 2 != 0) ? widthCrop + 1 : widthCrop;
                heightCrop = (heightCrop % 2 != 0) ? heightCrop + 1 : heightCrop;

                Bitmap resizeBitmap = BitmapUtil.cropBitmap(bitmap5, leftCrop, topCrop,
                    widthCrop, heightCrop, true);
                // cropBitmap can hand back its input; a copy then keeps the result alive when
                // bitmap5 is recycled below.
                if (resizeBitmap == bitmap5) {
                    resizeBitmap = resizeBitmap.copy(resizeBitmap.getConfig(), true);
                }

                if (bitmap5 != rectBitmap) {
                    BitmapUtil.recycleBitmap(bitmap5);
                }
                // Both enhanced versions are made from the straightened crop before it is
                // recycled.
                ri.left = ImageEnhancer.applyTemperature(resizeBitmap);
                ri.right = ImageEnhancer.enhanceBasic(resizeBitmap, ImageEnhancer.getLightPresetParam());
                BitmapUtil.recycleBitmap(resizeBitmap);
            } else {
                ri.left = ImageEnhancer.applyTemperature(rectBitmap);
                ri.right = ImageEnhancer.enhanceBasic(rectBitmap, ImageEnhancer.getLightPresetParam());
            }
            // Each result is inserted at the front, so detected photos end up in reverse order of
            // detection.
            resultList.add(0, ri);
        }

        // 整图的结果 points是空
        PhotoCutResult fullResult = new PhotoCutResult();
        fullResult.bitmap = bitmap;
        fullResult.left = bitmap;
        fullResult.right = bitmap;
        // Put at index 0 after the loop so the whole picture comes first, with all three bitmaps
        // being the source itself.
        resultList.add(0, fullResult);

        // 释放
        Mat.n_release(matIn.nativeObj);
        BitmapUtil.recycleBitmap(smallBitmap);
        // 保存
        Project project = db.project;
        // Results are written to disk only for a project that exists and is not a model.
        if (project != null && !project.isModel) {
            String projectFolder = MediaUtil.projectDir + File.separator + project.id;
            for (PhotoCutResult rr : resultList) {
                // When cuts were found the whole-picture entry is skipped; when none were found it
                // is the one saved.
                if (resultList.size() > 1 && rr.points == null) {
                    continue;
                }
                if (!BitmapUtil.isBitmapValid(rr.right)) {
                    continue;
                }
                // The current millisecond names both the item folder and its png, e.g.
                // <projectFolder>/1700/1700.png; a millisecond already taken moves on to the next.
                // Photos are cut on several threads at once: a name is taken and its folder made
                // by one thread at a time, so no two threads take the same one.
                long currentTime = System.currentTimeMillis();
                synchronized (TaskRunnable.class) {
                    while (new File(projectFolder + File.separator + currentTime).exists()) {
                        currentTime++;
                    }
                    new File(projectFolder + File.separator + currentTime).mkdirs();
                }
                String part1 = projectFolder + File.separator + currentTime + File.separator;
                String part2 = part1 + currentTime + ".png";

                String part3 = projectFolder + File.separator + currentTime;
                // 整图: each item keeps its own copy of the whole photo beside its folder, e.g.
                // <projectFolder>/1700.png, from which AlbumCropTask crops it again.
                String name2 = part3 + ".png";
                // The first result's bitmap, the whole picture, is saved again for every item; its
                // return value is not checked.
                BitmapUtil.saveBitmap(resultList.get(0).right, name2, 100, "png");
                Log.d("msg2", "saveAlbumBitmap: " + part2);
                // An item enters the project album only when its png was written, and it is added
                // under the same class lock that guards folder naming.
                if (BitmapUtil.saveBitmap(rr.right, part2, 100, "png")) {
                    synchronized (TaskRunnable.class) {
                        project.projectAlbum.add(part3, part2, name2, rr.points);
                    }
                }
            }
        }
        // Save is requested even when nothing was written or the project is null.
        ProjectDataManager.getInstance().saveProjectAsync(db.project);
        // The listener receives every result, including entries that were skipped while saving.
        if (listener != null) {
            listener.onCutFinished(resultList);
        }
    }

    /**
     * Type 25: photo cut, run by runPhotoCut rather than inline in the switch.
     */
    public TaskRunnable(AlbumSession db, Bitmap bitmap, AlbumSession.PhotoSelectListener listener) {
        this.type = 25;
        this.owner = db;
        this.firstArg = bitmap;
        this.secondArg = listener;
    }


    /**
     * Type 2: loads the chosen image and opens the edit page.
     */
    public TaskRunnable(AlbumActivity aga, String selectedPath, Intent editIntent) {
        this.type = 2;
        this.owner = aga;
        this.firstArg = selectedPath;
        this.secondArg = editIntent;
    }

    /**
     * Type 10: shows the confirmation dialog before a code import.
     */
    public TaskRunnable(IvCodeImportListener iicl, ImportParam param, String code) {
        this.type = 10;
        this.owner = iicl;
        this.firstArg = param;
        this.secondArg = code;
    }

    /**
     * Type 1: destroys the native objects and quits the exporter's looper.
     */
    public TaskRunnable(FaceAnimExporter exporter, OpticalFlowObj df, Pair<Long, Long> am) {
        this.type = 1;
        this.owner = exporter;
        this.firstArg = df;
        this.secondArg = am;
    }

    /**
     * Type 29: polls a list of video tasks; unlisted types reach the same branch.
     */
    public TaskRunnable(VideoServerManager vsm1, List<String> taskIdList, VideoServerManager.ResultCallback callback1) {
        this.type = 29;
        this.owner = vsm1;
        this.firstArg = taskIdList;
        this.secondArg = callback1;
    }

    /**
     * Type 27 (3*3*3): starts a video task through doInitTask.
     */
    public TaskRunnable(VideoServerManager vsm2, String taskId2, VideoServerManager.QueueCallback cb2) {
        this.type = 3 * 3 * 3;
        this.owner = vsm2;
        this.firstArg = taskId2;
        this.secondArg = cb2;
    }

    /**
     * Type 28: queues a video task through doQueueTask.
     */
    public TaskRunnable(VideoServerManager vsm5, String taskId5, VideoServerManager.StageCallback cb5) {
        this.type = 28;
        this.owner = vsm5;
        this.firstArg = taskId5;
        this.secondArg = cb5;
    }

    /**
     * Type 14: renders, saves and shares the share view.
     */
    public TaskRunnable(ShareActivity sa, Bitmap bk, Bitmap fore) {
        this.type = 14;
        this.owner = sa;
        this.firstArg = bk;
        this.secondArg = fore;
    }

    /**
     * Type 17: copies an asset and passes the target path on.
     */
    public TaskRunnable(AlbumDetailActivity ada, String bgPath, String targetPath) {
        this.type = 17;
        this.owner = ada;
        this.firstArg = bgPath;
        this.secondArg = targetPath;
    }

    /**
     * Type 12: sets a background bitmap on the music album finish screen.
     */
    public TaskRunnable(MusicAlbumFinishActivity mafa, View bg3, Bitmap bgImg3) {
        this.type = 12;
        this.owner = mafa;
        this.firstArg = bg3;
        this.secondArg = bgImg3;
    }

    /**
     * Type 24: deletes the projects held by undo and redo items.
     */
    public TaskRunnable(UndoManager um, Stack<UndoItem> delUndoStack, Stack<UndoItem> delRedoStack) {
        this.type = 24;
        this.owner = um;
        this.firstArg = delUndoStack;
        this.secondArg = delRedoStack;
    }

    /**
     * Type 16: opens the collage finish screen.
     */
    public TaskRunnable(AlbumDetailActivity ada2, String distPath, ArrayList<AlbumPhoto> selected) {
        this.type = 16;
        this.owner = ada2;
        this.firstArg = distPath;
        this.secondArg = selected;
    }

    /**
     * Type 19 (2*8+3): runs the optional runnable and shows the preview dialog.
     */
    public TaskRunnable(ImageServerShareActivity isa2, Runnable delay1, Bitmap temp1) {
        this.type = 2 * 8 + 3;
        this.owner = isa2;
        this.firstArg = delay1;
        this.secondArg = temp1;
    }

    /**
     * Type 21 (3*7): saves a frame-rate video to the album.
     */
    public TaskRunnable(FrameRateActivity fta2, HistoryEntry entrytable3, ProgressDialog progressDialog1) {
        this.type = 3 * 7;
        this.owner = fta2;
        this.firstArg = entrytable3;
        this.secondArg = progressDialog1;
    }

    /**
     * Type 13 (5*5-12): uploads a bitmap as the current action's texture.
     */
    public TaskRunnable(RetouchActivity ra2, FrameInfo frame3, Bitmap temp2) {
        this.type = 5 * 5 - 12;
        this.owner = ra2;
        this.firstArg = frame3;
        this.secondArg = temp2;
    }

    /**
     * Type 23: shows the permission description dialog.
     */
    public TaskRunnable(PermissionRequester pr, String denied, final androidx.fragment.app.FragmentActivity activity) {
        this.type = 23;
        this.owner = pr;
        this.firstArg = denied;
        this.secondArg = activity;
    }

    /**
     * Type 5: sets a background bitmap on the collage finish screen.
     */
    public TaskRunnable(CollageFinishActivity cta, View bg, Bitmap bgImg) {
        this.type = 5;
        this.owner = cta;
        this.firstArg = bg;
        this.secondArg = bgImg;
    }

    /**
     * Type 3: previews a local video or opens the cut screen.
     */
    public TaskRunnable(AlbumVideoActivity avta, String localPath, Video video) {
        this.type = 3;
        this.owner = avta;
        this.firstArg = localPath;
        this.secondArg = video;
    }

    /**
     * Type 15 (the product of ones and 15): removes photos from an album.
     */
    public TaskRunnable(AlbumDetailActivity ada5, List<AlbumPhoto> photoList, DeletePromptDialog cdialog2) {
        this.type = 1 * 1 * 1 * 1 * 1 * 1 * 15;
        this.owner = ada5;
        this.firstArg = photoList;
        this.secondArg = cdialog2;
    }

    /**
     * Type 8: sets a background bitmap on the video share screen.
     */
    public TaskRunnable(EhVideoShareActivity eva, View bg2, Bitmap bgImg2) {
        this.type = 8;
        this.owner = eva;
        this.firstArg = bg2;
        this.secondArg = bgImg2;
    }

    /**
     * Type 0: builds the encoder window surface and releases the latch.
     */
    public TaskRunnable(FaceAnimExporter exporter, VideoEncoder videoEncoder, CountDownLatch latch) {
        this.type = 0;
        this.owner = exporter;
        this.firstArg = videoEncoder;
        this.secondArg = latch;
    }

    /**
     * Type 20: updates the transcoding progress title.
     */
    public TaskRunnable(CutActivity va, Float progress, CutDialog progressDialog) {
        this.type = 20;
        this.owner = va;
        this.firstArg = progress;
        this.secondArg = progressDialog;
    }

    /**
     * Type 18: finishes a photo move on the album detail screen.
     */
    public TaskRunnable(AlbumDetailActivity ada6, ProgressDialog pdialog, List<AlbumPhoto> selected1) {
        this.type = 18;
        this.owner = ada6;
        this.firstArg = pdialog;
        this.secondArg = selected1;
    }

    /**
     * Type 22 (0+22): sets a background bitmap on the frame-rate share screen.
     */
    public TaskRunnable(FrameRateShareActivity fra, View bg5, Bitmap bgImg4) {
        this.type = 0 + 22;
        this.owner = fra;
        this.firstArg = bg5;
        this.secondArg = bgImg4;
    }

    /**
     * Type 6: lays out the crop screen and decodes its bitmap; both arguments may be null when no
     * earlier crop is restored.
     */
    public TaskRunnable(CropEditActivity cea2, float[] matrixValues, RectF croppedRect) {
        this.type = 6;
        this.owner = cea2;
        this.firstArg = matrixValues;
        this.secondArg = croppedRect;
    }

    /**
     * Type 9: stores the video path and starts the export.
     */
    public TaskRunnable(EnhanceVideoActivity eva6, String videoPath, EnhanceVideoActivity.Callback callback6) {
        this.type = 9;
        this.owner = eva6;
        this.firstArg = videoPath;
        this.secondArg = callback6;
    }

    /**
     * Type 4 (3+1): unpacks and imports a downloaded share-code zip.
     */
    public TaskRunnable(ImportDownloadCallback cb2, String name, ImportParam param) {
        this.type = 3 + 1;
        this.owner = cb2;
        this.firstArg = name;
        this.secondArg = param;
    }

    /**
     * Type 11: the same unpack and import for the code-download callback.
     */
    public TaskRunnable(IvCodeDownloadCallback hcb2, String zipName, ImportParam param2) {
        this.type = 11;
        this.owner = hcb2;
        this.firstArg = zipName;
        this.secondArg = param2;
    }

    /**
     * Type 7: returns the crop result and closes the crop screen.
     */
    public TaskRunnable(CropEditActivity cea6, GeometryUtil.FloatRect grid, String imagePath) {
        this.type = 7;
        this.owner = cea6;
        this.firstArg = grid;
        this.secondArg = imagePath;
    }

    /**
     * Type 26: downloads the share-code zip; here owner is the import parameters, not an activity.
     */
    public TaskRunnable(ImportParam param6, String tag, ShareManager.ExportCallback callback6) {
        this.type = 26;
        this.owner = param6;
        this.firstArg = tag;
        this.secondArg = callback6;
    }
}
