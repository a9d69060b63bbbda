/*
 * Runs one step of the album screen's server-processing flow. The step is picked by an integer
 * action code, and the flow covers mode 0 (enhance), mode 1 (colorize) and mode 9. Action 0
 * validates the current photo and starts a run. Action 6 writes a resized input file under the
 * project directory, fills in the project's ServerTask and hands off to CensorCheckTask. Action 1
 * turns the server result into the new photo and saves covers and originals. Action 5 marks the
 * photo done. All state lives on the activity: serverProject, its enhanceServerTask, mode, bitmap,
 * editIndex and the serverTaskRunning flag, which every pre-processing stage checks so it can stop
 * early.
 */
package app.album.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.ReminiJniUtil;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.callback3.ActionRunnable;
import app.dialog4.SaveLoadingDialog;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.model.ServerTask;
import app.task3.ShareCodeManager;
import app.util3.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Each instance carries a fixed action code. The activity and its helpers post instances to the UI
 * thread or run them directly, and run() sends the code to one of the methods below.
 */
public final class AlbumShowTask implements Runnable {
    /**
     * Read only by run(). Codes 0 to 25 have their own branches, and any other value falls through
     * to startTaskOnUiThread.
     */
    public final int action;
    /**
     * The shared state every step reads and writes: current bitmap, photo list, indices, mode,
     * serverProject and the dialogs.
     */
    public final AlbumShowActivity activity;

    void hideLoadingView() {
        View view = this.activity.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the share and progress dialogs, then opens the share link for
     * ShareCodeManager.currentShareCode. It does all of this only while the activity is still
     * alive, so a late post after finish does nothing.
     */
    void dismissSaveDialogs() {
        AlbumShowActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getShareDialog().dismiss();
            if (activity.getProgressDialog().isShowing()) {
                activity.getProgressDialog().dismiss();
            }
            // Uses whatever code is stored in the static field at the moment this runs.
            ShareManager.getInstance().shareLink(activity, ShareCodeManager.currentShareCode);
        }
    }

    /**
     * Posted from preProcessServerTask when the bitmap copy fails. It closes both server dialogs
     * so the screen is not left waiting.
     */
    void onPreProcessFailed() {
        AlbumShowActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getServerTaskDialog().dismiss();
            // Passing nulls only fetches the existing download dialog so it can be dismissed.
            activity.getServerDownloadDialog(null, null).dismiss();
        }
    }

    /**
     * Stops a run in progress. Setting serverTaskRunning to true is the signal
     * preProcessServerTask checks after each file stage and again just before the censor check;
     * when it sees true, it posts a dismiss action or marks the task stopped instead of
     * continuing.
     */
    void cancelProcess() {
        AlbumShowActivity activity = this.activity;
        // The native crop-cancel call is made only in mode 0.
        if (activity.mode == 0) {
            ReminiJniUtil.nativeSendServerCropCancel();
        }
        activity.serverTaskRunning = true;
        ServerTask serverTask = activity.serverProject.enhanceServerTask;
        if (serverTask != null) {
            // State 10 is the same value preProcessServerTask and cancelServerTask write for a
            // stopped task. The task may still be null if cancellation comes before pre-processing
            // has created it.
            serverTask.state = 10;
        }
    }

    void showServerTaskDialog() {
        this.activity.getServerTaskDialog().show();
    }

    void dismissServerTaskDialog() {
        AlbumShowActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getServerTaskDialog().dismiss();
        }
    }

    void dismissAndShowRetryToast() {
        AlbumShowActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.getServerTaskDialog().dismiss();
            ToastUtil.showToast("Sorry, Please Try Again", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Hands the prepared serverProject, with its enhanceServerTask already filled in by
     * preProcessServerTask, to the singleton task manager.
     */
    void submitServerTask() {
        AlbumShowActivity activity = this.activity;
        EnhanceTaskManager manager = EnhanceTaskManager.InstanceHolder.instance;
        Project project = activity.serverProject;
        manager.submitTask(project);
    }

    /**
     * Closes the download and progress dialogs and calls CreditManager.addEhTime. cancelServerTask
     * makes the same call when it cancels a task that has not started processing.
     */
    void dismissServerDialogs() {
        AlbumShowActivity activity = this.activity;
        activity.getServerDownloadDialog(null, null).dismiss();
        activity.getServerProgressDialog().dismiss();
        CreditManager.getInstance().addEhTime();
    }

    /**
     * Wraps the current ServerTask in an ActionRunnable and posts it to the UI thread. Action
     * codes outside 0 to 25 end up here.
     */
    void startTaskOnUiThread() {
        AlbumShowActivity activity = this.activity;
        ServerTask serverTask = activity.serverProject.enhanceServerTask;
        activity.runOnUiThread(new ActionRunnable(activity, serverTask));
    }

    /**
     * Builds the finished photo from the server output at resultPath. In mode 1 it merges the
     * server colors into the local bitmap; in other modes it decodes the file as is. It then
     * applies the per-mode local pass, writes a 300-pixel-wide cover, saves the pre-processing
     * bitmap into the project and finally replaces activity.bitmap and saves the current photo.
     */
    void handleServerResult() {
        AlbumShowActivity activity = this.activity;
        ServerTask serverTask = activity.serverProject.enhanceServerTask;
        Bitmap bitmap = null;

        // With no resultPath, bitmap stays null, so no cover is made and the activity bitmap is
        // not replaced. The original is still saved into the project below.
        if (serverTask.resultPath != null) {
            // The loop counts pixels whose channels differ by more than 50. isGreyScale turns
            // false at the first such pixel. The count only decides when to stop scanning: on a
            // 100x100 image (10000 pixels) the loop breaks after 4001 colored pixels, when the
            // rate first exceeds 0.4.
            if (activity.mode == 1) {
                int width = activity.bitmap.getWidth();
                int height = activity.bitmap.getHeight();
                boolean isGreyScale = true;
                int diffCount = 0;
                // Allocates width*height ints, so memory use grows with the full source
                // resolution.
                int[] pixels = new int[width * height];
                activity.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixels.length; i++) {
                    int r = (pixels[i] >> 16) & 255, g = (pixels[i] >> 8) & 255, b = pixels[i] & 255;
                    if (Math.abs(r - b) > 50 || Math.abs(r - g) > 50 || Math.abs(g - b) > 50) {
                        diffCount++;
                        isGreyScale = false;
                        float rate = 1.f * diffCount / pixels.length;
                        if (rate > 0.4f)
                            break;
                    }
                }
                // The server image is decoded with rotation applied and passed to the native
                // colorizer together with the local bitmap, which writes into a new bitmap of the
                // local size and config.
                Bitmap serverBitmap = BitmapUtil.decodeRotatedFile(serverTask.resultPath);
                Bitmap resultBitmapdd = Bitmap.createBitmap(activity.bitmap.getWidth(),
                        activity.bitmap.getHeight(), activity.bitmap.getConfig());
                ColorizationJniUtil.serverColorize(activity.bitmap, serverBitmap, resultBitmapdd);
                // The extra fixColor pass runs only when the source already held colored pixels.
                // Its output replaces resultBitmapdd, and the intermediate bitmap is recycled at
                // once.
                if (!isGreyScale) {
                    Bitmap resultBitmapddfix = Bitmap.createBitmap(activity.bitmap.getWidth(),
                            activity.bitmap.getHeight(), activity.bitmap.getConfig());
                    ColorizationJniUtil.fixColor(activity.bitmap, resultBitmapdd, resultBitmapddfix);
                    BitmapUtil.recycleBitmap(resultBitmapdd);
                    resultBitmapdd = resultBitmapddfix;
                }
                // Keep only the pixels covered by the original image
                Bitmap br123 = resultBitmapdd.copy(resultBitmapdd.getConfig(), true);
                // The copy is cleared to transparent first, so only what is drawn next ends up in
                // the result.
                br123.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(br123);
                canvas.drawBitmap(resultBitmapdd, 0, 0, null);
                Paint paint = new Paint();
                // DST_IN keeps the destination pixels scaled by the source alpha. Drawing the
                // original over the result therefore leaves result colors only where the original
                // is opaque.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(activity.bitmap, 0, 0, paint);

                bitmap = br123;

                // 释放内存
                BitmapUtil.recycleBitmap(serverBitmap);
                BitmapUtil.recycleBitmap(resultBitmapdd);
            } else {
                bitmap = BitmapUtil.decodeRotatedFile(serverTask.resultPath);
            }
        }

        // Stays null for any mode other than 0, 1 and 9, which skips both the cover and the bitmap
        // swap further down.
        Bitmap doneBitmap = null;
        if (bitmap != null) {
            // Colorize uses the parameters stored on projectColorization; modes 9 and 0 use the
            // project's own serverParam.
            if (activity.mode == 1) {
                doneBitmap = ImageEnhancer.applyColorize(
                    bitmap,
                    activity.serverProject.projectColorization.serverParam
                );
            } else if (activity.mode == 9 || activity.mode == 0) {
                doneBitmap = ImageEnhancer.enhanceBasic(
                    bitmap,
                    activity.serverProject.serverParam
                );
            }

            if (doneBitmap != null) {
                // 保存封面
                Bitmap savedBitmap = doneBitmap;
                // The height keeps the aspect ratio at width 300. For example, a 1200x1600 result
                // gives a 300x400 cover.
                Bitmap coverBitmap = BitmapUtil.scaleBitmap(savedBitmap,
                        300,
                        (int) ((float) (savedBitmap.getHeight() * 300) / savedBitmap.getWidth()),
                        false);

                if (coverBitmap != null) {
                    // The cover lives in the project's own directory, named by the random id set
                    // in startServerProcess. The extension follows saveMimeType, which
                    // startServerProcess sets to "png".
                    String coverPath = MediaUtil.projectDir +
                            File.separator + activity.serverProject.id;
                    if ("jpeg".equals(activity.serverProject.saveMimeType)) {
                        coverPath += File.separator + "enhance_cover.jpg";
                    } else {
                        coverPath += File.separator + "enhance_cover.png";
                    }
                    // The cover path is recorded only if the write succeeds. Mode 1 stores it on
                    // the colorization sub-project and the other modes store it on the project
                    // itself.
                    if (BitmapUtil.saveBitmap(coverBitmap, coverPath, 100, activity.serverProject.saveMimeType)) {
                        if (activity.mode == 1) {
                            activity.serverProject.projectColorization.coverPath = coverPath;
                        } else {
                            activity.serverProject.coverPath = coverPath;
                        }
                    }
                }
            }
        }

        if (activity.serverProject != null) {
            // The copy is taken before activity.bitmap is recycled and replaced further down, so
            // the project keeps the image as it was before processing.
            Bitmap orig = activity.bitmap.copy(activity.bitmap.getConfig(), false);
            // Each mode saves into its own slot. Mode 0 also calls cleanIfUnused, and mode 9 saves
            // the project after storing the original.
            if (activity.mode == 0) {
                ProjectDataManager.getInstance()
                    .saveBitmapsAsync(activity.serverProject, orig, null, null, null);
                ProjectDataManager.getInstance().cleanIfUnused(activity.serverProject, 0);
            } else if (activity.mode == 1) {
                ProjectDataManager.getInstance().saveColorizeBitmaps(activity.serverProject, orig, null, null);
            } else if (activity.mode == 9) {
                ProjectDataManager.getInstance().saveOriginalBitmap(activity.serverProject, orig);
                ProjectDataManager.getInstance().saveProjectAsync(activity.serverProject);
            }
        }

        if (doneBitmap != null) {
            // The old bitmap is released first, then the processed one becomes current.
            // saveCurrentPhoto receives a ShowActivityCallbacks with code 1 and the inverse of
            // adShown.
            activity.recycleBitmap();
            activity.bitmap = doneBitmap;
            activity.saveCurrentPhoto(
                activity.editIndex,
                new ShowActivityCallbacks(activity, 1),
                true,
                !activity.adShown
            );
        }
    }

    /**
     * Entry point for action 0. The checks run in a fixed order, and each one that fails shows a
     * toast, dialog or purchase page and returns. The order is: network, index range, compliance,
     * whether this mode already ran on the photo, creating a new Project, VIP and quota, manager
     * busy, size limit, and finally the ad decision.
     */
    void startServerProcess() {
        AlbumShowActivity activity = this.activity;
        // editIndex pins the photo being processed. Later steps such as onServerProcessDone use it
        // even if the user has since moved currentIndex.
        activity.editIndex = activity.currentIndex;
        Log.d("processPos", "startServerProcess: " + activity.editIndex);
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToast(
                activity.getString(R.string.server_start_net_error),
                Toast.LENGTH_SHORT
            );
            return;
        }
        // Guards the photos.get calls below when editIndex is past the end of the list.
        if (activity.editIndex >= activity.photos.size()) {
            return;
        }

        if (activity.project.isNonCompliance()) {
            activity.createPreviewDialog(activity.bitmap).show();
            return;
        }

        // The per-photo flags set in onServerProcessDone stop the same operation from running
        // twice on one photo.
        if (activity.photos.get(activity.editIndex).isEnhanced && activity.mode == 0) {
            ToastUtil.showToast(
                activity.getString(R.string.enhance_completed),
                Toast.LENGTH_SHORT
            );
            return;
        }

        if (activity.photos.get(activity.editIndex).isColorized && activity.mode == 1) {
            ToastUtil.showToast(
                activity.getString(R.string.colorize_completed),
                Toast.LENGTH_SHORT
            );
            return;
        }

        if (activity.photos.get(activity.editIndex).isDescratched && activity.mode == 9) {
            ToastUtil.showToast(
                    activity.getString(R.string.de_scratch_completed),
                    Toast.LENGTH_SHORT
            );
            return;
        }

        // A fresh Project is created on every start. curShow is set to 2 only for modes 0 and 1.
        if (activity.mode == 0) {
            activity.serverProject = new Project(0);
            activity.serverProject.curShow = 2;
        } else if (activity.mode == 1) {
            activity.serverProject = new Project(1);
            activity.serverProject.curShow = 2;
        } else if (activity.mode == 9) {
            activity.serverProject = new Project(9);
        }
        // The least significant 64 bits of a random UUID form the id. It may be negative, and it
        // doubles as the project's directory name under MediaUtil.projectDir.
        activity.serverProject.id = UUID.randomUUID().getLeastSignificantBits();
        activity.serverProject.saveMimeType = "png";

        // vip及配额检查
        if (!VipManager.isVipNow()
            && (!CreditManager.getInstance().hasEnhanceQuota()
                || CreditManager.getInstance().isFreeLimitReached())
        ) {
            // Non-VIP users with no enhance quota, or who have reached the free limit, are sent to
            // the purchase page. The analytics event and product name depend on the mode.
            String purchaseName = null;
            if (activity.mode == 0) {
                Analytics.onEvent("照片扫描_编辑页_照片修复_内购页", "4.0");
                purchaseName = "AlbumEnhance";
            } else if (activity.mode == 1) {
                Analytics.onEvent("照片扫描_编辑页_黑白上色_内购页", "4.0");
                purchaseName = "AlbumColorize";
            } else if (activity.mode == 9) {
                Analytics.onEvent("照片扫描_编辑页_划痕修复_内购页", "4.0");
                purchaseName = "AlbumDeScratch";
            }
            CommonUtils.startPurchaseActivity(activity, purchaseName);
            return;
        }

        // Only one server task runs at a time; a busy manager shows ProcessBusyDialog instead.
        if (EnhanceTaskManager.InstanceHolder.instance.isBusy()) {
            ProcessBusyDialog dialog = new ProcessBusyDialog(activity);
            dialog.show();
            return;
        }

        if (activity.bitmap != null) {
            // In modes 0 and 9, an image whose longer side is over 2048 first shows
            // PreProcessTipsDialog, with ShowActivityCallbacks code 2, instead of starting.
            // preProcessServerTask downsizes those images to 2048 anyway.
            if (Math.max(activity.bitmap.getWidth(), activity.bitmap.getHeight()) > 2048
                && (activity.mode == 0 || activity.mode == 9)
            ) {
                new PreProcessTipsDialog(activity, new ShowActivityCallbacks(activity, 2))
                    .show();
                return;
            }

            // When needPopAd returns true the task starts right away, and non-VIP users are
            // charged one use. Otherwise the ad is shown. adShown records which path was taken for
            // the later saveCurrentPhoto call.
            if (activity.needPopAd()) {
                activity.adShown = false;
                if (!VipManager.isVipNow()) {
                    CreditManager.getInstance().consumeTimes();
                }

                activity.startServerTask();
            } else {
                activity.adShown = true;
                activity.startEnhanceAd();
            }
        }
    }

    /**
     * Every branch stores the activity in the same way, so the action code only matters when run()
     * dispatches.
     */
    public AlbumShowTask(AlbumShowActivity activity, int action) {
        this.action = action;
        switch (action) {
            case 1:
                this.activity = activity;
                return;
            case 2:
                this.activity = activity;
                return;
            case 3:
                this.activity = activity;
                return;
            case 4:
                this.activity = activity;
                return;
            case 5:
                this.activity = activity;
                return;
            case 6:
                this.activity = activity;
                return;
            case 7:
                this.activity = activity;
                return;
            case 8:
                this.activity = activity;
                return;
            case 9:
                this.activity = activity;
                return;
            case 10:
                this.activity = activity;
                return;
            case 11:
                this.activity = activity;
                return;
            case 12:
                this.activity = activity;
                return;
            case 13:
                this.activity = activity;
                return;
            case 14:
                this.activity = activity;
                return;
            case 15:
                this.activity = activity;
                return;
            case 16:
                this.activity = activity;
                return;
            case 17:
                this.activity = activity;
                return;
            case 18:
                this.activity = activity;
                return;
            case 19:
                this.activity = activity;
                return;
            case 20:
                this.activity = activity;
                return;
            case 21:
                this.activity = activity;
                return;
            case 22:
                this.activity = activity;
                return;
            case 23:
                this.activity = activity;
                return;
            case 24:
                this.activity = activity;
                return;
            case 25:
                this.activity = activity;
                return;
            case 26:
                this.activity = activity;
                return;
            default:
                this.activity = activity;
                return;
        }
    }

    @Override
    public final void run() {
        // Action codes 12, 15, 18 and 21 only close the task dialog; they are posted when
        // preProcessServerTask stops on cancellation. Codes 13, 14, 16, 17, 19, 20, 22 and 23
        // close the dialog and show a toast.
        switch (action) {
            // Codes 0 to 11, 24 and 25 each map to one method, while 12 to 23 share the two dialog
            // helpers.
            case 0:
                startServerProcess();
                return;
            case 1:
                handleServerResult();
                return;
            case 2:
                savePhoto();
                return;
            case 3:
                showServerResult();
                return;
            case 4:
                cancelServerTask();
                return;
            case 5:
                onServerProcessDone();
                return;
            case 6:
                preProcessServerTask();
                return;
            case 7:
                hideLoadingView();
                return;
            case 8:
                dismissSaveDialogs();
                return;
            case 9:
                onPreProcessFailed();
                return;
            case 10:
                cancelProcess();
                return;
            case 11:
                showServerTaskDialog();
                return;
            case 12:
            case 15:
            case 18:
            case 21:
                dismissServerTaskDialog();
                return;
            case 13:
            case 14:
            case 16:
            case 17:
            case 19:
            case 20:
            case 22:
            case 23:
                dismissAndShowRetryToast();
                return;
            case 24:
                submitServerTask();
                return;
            case 25:
                dismissServerDialogs();
                return;
            // Any code not listed, including 26, posts the current ServerTask through
            // startTaskOnUiThread.
            default:
                startTaskOnUiThread();
                return;
        }
    }

    /**
     * Writes the current bitmap as a new PNG in the photo's folder and points the album entry at
     * it. It saves the project, deletes the superseded working file and passes the new file to
     * uploadFiles and shareAlbum. It does nothing while processing is set or when there is no
     * project.
     */
    void savePhoto() {
        AlbumShowActivity activity = this.activity;

        if (activity.processing) {
            return;
        }

        if (activity.project == null) {
            return;
        }

        List<String> oss = new ArrayList<>();
        String dirPath = this.activity.photos.get(this.activity.currentIndex).folderPath;
        // Naming the file by the current millisecond time gives each save a new path rather than
        // overwriting the previous one.
        String newPath = dirPath + File.separator + System.currentTimeMillis() + ".png";
        BitmapUtil.saveAsPng(this.activity.bitmap, newPath);
        this.activity.projectAlbum.updatePath(this.activity.currentIndex, newPath);
        ProjectDataManager.getInstance().saveProjectAsync(this.activity.project);

        // The previous working file is deleted only when it is not the photo's original, so the
        // source image on disk is kept.
        if (!this.activity.currentPath.equals(
            this.activity.photos.get(this.activity.currentIndex).originalPath)
        ) {
            FileUtils.deleteFile(this.activity.currentPath);
        }
        this.activity.currentPath = newPath;

        List<AlbumPhoto> changedPhotos = new ArrayList<>();
        changedPhotos.add(this.activity.photos.get(this.activity.currentIndex));
        File remoteFile = new File(this.activity.currentPath);
        // The upload key is the project id joined to the file name. It is queued only if the PNG
        // actually exists, so a failed write leaves the list empty.
        String url = this.activity.project.id + File.separator + remoteFile.getName();
        if (remoteFile.exists()) {
            oss.add(url);
        }

        // The same one-count latch goes to both uploadFiles and shareAlbum. A single countDown
        // releases any thread waiting on it.
        final CountDownLatch latch = new CountDownLatch(1);
        this.activity.uploadFiles(
            oss,
            latch,
            new ShowActivityCallbacks(activity, 0)
        );
        this.activity.shareAlbum(this.activity.project, changedPhotos, latch);
    }

    void showServerResult() {
        this.activity.showServerResult();
    }

    /**
     * Cancels from the progress dialog. The stop flag is set first so any pre-processing still
     * running halts. A task that is not processing yet is marked 10, removed from the manager and
     * its dialog closed; a task already processing goes to saveEdit instead.
     */
    void cancelServerTask() {
        this.activity.serverTaskRunning = true;
        // Reads serverProject.enhanceServerTask without a null check, so this expects
        // preProcessServerTask to have created the task.
        if (!this.activity.serverProject.enhanceServerTask.isProcessing()) {
            Project project = this.activity.serverProject;
            project.enhanceServerTask.state = 10;
            EnhanceTaskManager.InstanceHolder.instance.cancelTask(project);
            this.activity.getServerProgressDialog().dismiss();
            CreditManager.getInstance().addEhTime();
        } else {
            this.activity.saveEdit();
        }
    }

    /**
     * Runs when the server step finishes. It flags the photo at editIndex so startServerProcess
     * refuses to run the same mode on it again. If that photo is still on screen, it hides the tip
     * and greys out and disables the matching button.
     */
    void onServerProcessDone() {
        AlbumShowActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (activity.editIndex < activity.photos.size()) {
                activity.photos.get(activity.editIndex).isChange = true;
                if (activity.mode == 0) {
                    activity.photos.get(activity.editIndex).isEnhanced = true;
                } else if (activity.mode == 1)  {
                    activity.photos.get(activity.editIndex).isColorized = true;
                } else if (activity.mode == 9)  {
                    activity.photos.get(activity.editIndex).isDescratched = true;
                }

                // The buttons change only when the user has not paged away since the run started.
                if (activity.currentIndex == activity.editIndex) {
                    activity.binding.tipView.setVisibility(View.GONE);
                    if (activity.mode == 0) {
                        activity.binding.enhanceBtn.setAlpha(0.5f);
                        activity.binding.enhanceBtn.setEnabled(false);
                    } else if (activity.mode == 1) {
                        activity.binding.colorizeBtn.setAlpha(0.5f);
                        activity.binding.colorizeBtn.setEnabled(false);
                    } else if (activity.mode == 9) {
                        activity.binding.descratchBtn.setAlpha(0.5f);
                        activity.binding.descratchBtn.setEnabled(false);
                    }
                }
            }

            // The dialog is created lazily so dismiss always has an object to act on, even on the
            // first completion.
            if (activity.serverResultDialog == null) {
                activity.serverResultDialog = new SaveLoadingDialog(activity);
            }

            activity.serverResultDialog.dismiss();
            // pendingSave marks that a save is still owed for this result.
            activity.pendingSave = true;
        }
    }

    /**
     * Prepares the upload input for the current mode. It saves a curOrigin copy once, then writes
     * a resized source under the project directory and copies it to the mode's input name, and
     * fills in enhanceServerTask. It checks the stop flag after the file work and again at the
     * end. Every UI effect is posted with runOnUiThread.
     */
    void preProcessServerTask() {
        // A null copy posts action 9, which closes the server dialogs, and ends the run.
        Bitmap copy = activity.bitmap.copy(activity.bitmap.getConfig(), false);
        if (copy == null) {
            ToastUtil.showToast("Pre Process failed", Toast.LENGTH_SHORT);
            this.activity.runOnUiThread(new AlbumShowTask(activity, 9));
            return;
        }

        String curOriPath = MediaUtil.projectDir + File.separator + activity.serverProject.id;
        // curOrigin is written only when unset or its file is missing, so repeated runs reuse the
        // first saved original.
        if (TextUtils.isEmpty(activity.serverProject.curOrigin)
            || !(new File(activity.serverProject.curOrigin).exists())
        ) {
            String curOriginPath = curOriPath + File.separator + "curOrigin.png";
            if (BitmapUtil.saveBitmap(
                copy,
                curOriginPath,
                100,
                activity.serverProject.saveMimeType)
            ) {
                activity.serverProject.curOrigin = curOriginPath;
            }
        }

        String originPath = curOriPath;
        // This ServerTask is used as is in mode 0. Modes 1 and 9 replace it with a new one once
        // their copy step succeeds.
        activity.serverProject.enhanceServerTask = new ServerTask();
        String taskName = null;

        if (activity.mode == 0) {
            if ("jpeg".equals(activity.serverProject.saveMimeType)) {
                originPath += File.separator + "src.jpg";
            } else {
                originPath += File.separator + "src.png";
            }
            boolean srcSaved = true;
            // The longer side is capped at 2048 with the aspect ratio kept. For example, 4000x3000
            // gives dif 0.75 and a 2048x1536 target, and 3000x4000 gives 1536x2048.
            if (Math.max(copy.getWidth(), copy.getHeight()) > 2048) {
                float dif;
                int tmpW;
                int tmpH;
                if (copy.getWidth() > copy.getHeight()) {
                    tmpW = 2048;
                    dif = copy.getHeight() / (float) copy.getWidth();
                    tmpH = (int) (dif * tmpW);
                } else {
                    tmpH = 2048;
                    dif = copy.getWidth() / (float) copy.getHeight();
                    tmpW = (int) (dif * tmpH);
                }

                Bitmap tmpBitmap;
                tmpBitmap = BitmapUtil.resizeBitmapToFit(copy, tmpW, tmpH, false);
                srcSaved = BitmapUtil.saveBitmap(
                    tmpBitmap,
                    originPath,
                    100,
                    activity.serverProject.saveMimeType
                );
                tmpBitmap.recycle();
            } else {
                srcSaved = BitmapUtil.saveBitmap(
                    copy,
                    originPath,
                    100,
                    activity.serverProject.saveMimeType
                );
            }

            boolean enhanceSaved = true;
            // A stop requested during the save posts action 15, which only closes the dialog. A
            // failed save posts 16 and a failed copy posts 17; both show the retry toast.
            if (activity.serverTaskRunning) {
                this.activity.runOnUiThread(
                    new AlbumShowTask(activity, 15)
                );
                return;
            } else {
                if (!srcSaved) {
                    this.activity.runOnUiThread(
                        new AlbumShowTask(activity, 16)
                    );
                } else {
                    String enhancePath = curOriPath + File.separator;
                    if ("jpeg".equals(activity.serverProject.saveMimeType)) {
                        enhancePath += "enhance.jpg";
                    } else {
                        enhancePath += "enhance.png";
                    }
                    // The source is copied to the enhance name that localPath points to, and the
                    // temporary src file is deleted only after the copy succeeds.
                    enhanceSaved = FileUtils.copyFile(originPath, enhancePath);
                    if (srcSaved && enhanceSaved) {
                        activity.serverProject.enhanceServerTask.mode = 1;
                        activity.serverProject.enhanceServerTask.localPath = enhancePath;
                        File tmpFile = new File(originPath);
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    } else {
                        this.activity.runOnUiThread(
                            new AlbumShowTask(activity, 17)
                        );
                    }
                }
            }
            // Either failure has already posted its toast action, so this only ends the run.
            if (!srcSaved || !enhanceSaved) {
                return;
            }

            // inputState is 1 for enhance, 2 for colorize and 3 for mode 9.
            activity.serverProject.enhanceServerTask.inputState = 1;
            taskName = "图片增强";
        } else if (activity.mode == 1) {
            // 黑白上色
            if ("jpeg".equals(activity.serverProject.saveMimeType)) {
                originPath += File.separator + "src.jpg";
            } else {
                originPath += File.separator + "src.png";
            }
            boolean srcSaved = true;
            // 转换，处理异常问题
            Bitmap tmpBitmap = copy.copy(copy.getConfig(), true);
            // The native gray conversion writes into a mutable copy. An exception is logged and
            // clears succ rather than ending the run.
            boolean succ = true;
            try {
                ColorizationJniUtil.gray(copy, tmpBitmap);
            } catch (Exception e) {
                Log.e("AlbumShowActivity", "preProcessServerTask: " + e );
                succ = false;
            }

            if (succ) {
                if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                    // Only images whose shorter side is over 560 are scaled, and the shorter side
                    // becomes 560. For example, 1200x800 becomes 840x560 and 800x1200 becomes
                    // 560x840.
                    if (Math.min(tmpBitmap.getWidth(), tmpBitmap.getHeight()) > 560) {
                        int tmpW;
                        int tmpH;
                        if (tmpBitmap.getWidth() < tmpBitmap.getHeight()) {
                            tmpW = 560;
                            tmpH = (int) ((float) tmpBitmap.getHeight() / tmpBitmap.getWidth() * 560);
                        } else {
                            tmpH = 560;
                            tmpW = (int) ((float) tmpBitmap.getWidth() / tmpBitmap.getHeight() * 560);
                        }
                        Bitmap scaleBitmap = BitmapUtil.resizeBitmapToFit(tmpBitmap, tmpW, tmpH, false);
                        srcSaved = BitmapUtil.saveBitmap(
                            scaleBitmap,
                            originPath,
                            100,
                            activity.serverProject.saveMimeType
                        );
                        BitmapUtil.recycleBitmap(scaleBitmap);
                    } else {
                        srcSaved = BitmapUtil.saveBitmap(
                            tmpBitmap,
                            originPath,
                            100,
                            activity.serverProject.saveMimeType
                        );
                    }
                    BitmapUtil.recycleBitmap(tmpBitmap);
                } else {
                    srcSaved = true;
                }
            } else {
                // A failed conversion leaves srcSaved true without writing src. Whether the run
                // continues then depends only on the copy to the deoldify path.
                srcSaved = true;
            }

            boolean deoldifyCopied = true;
            // In this branch, a stop posts 18, a failed save posts 19 and a failed copy posts 20.
            if (activity.serverTaskRunning) {
                this.activity.runOnUiThread(
                    new AlbumShowTask(activity, 18)
                );
                return;
            } else {
                if (!srcSaved) {
                    this.activity.runOnUiThread(
                        new AlbumShowTask(activity, 19)
                    );
                } else {
                    String deoldifyPath = MediaUtil.projectDir +
                        File.separator + activity.serverProject.id + File.separator;
                    if ("jpeg".equals(activity.serverProject.saveMimeType)) {
                        deoldifyPath += "deoldify.jpg";
                    } else {
                        deoldifyPath += "deoldify.png";
                    }
                    deoldifyCopied = FileUtils.copyFile(
                        originPath,
                        deoldifyPath
                    );
                    if (deoldifyCopied) {
                        File tmpFile = new File(originPath);
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        activity.serverProject.enhanceServerTask = new ServerTask();
                        activity.serverProject.enhanceServerTask.localPath = deoldifyPath;
                        activity.serverProject.enhanceServerTask.inputState = 2;
                        // The colorization sub-project is set to curMode 2 together with the new
                        // task, which points at the deoldify file.
                        activity.serverProject.projectColorization.curMode = 2;
                    } else {
                        this.activity.runOnUiThread(
                            new AlbumShowTask(activity, 20)
                        );
                    }
                }
            }
            if (!srcSaved || !deoldifyCopied) {
                return;
            }

            taskName = "黑白上色";
        } else if (activity.mode == 9) {
            // This mode always writes under a .jpg name and resizes with the same 2048 cap as mode
            // 0.
            originPath += File.separator + "src.jpg";
            boolean srcSaved = true;
            if (Math.max(copy.getWidth(), copy.getHeight()) > 2048) {
                int tmpW, tmpH;
                float dif;
                if (copy.getWidth() > copy.getHeight()) {
                    tmpW = 2048;
                    dif = copy.getHeight() / (float) copy.getWidth();
                    tmpH = (int) (dif * tmpW);
                } else {
                    tmpH = 2048;
                    dif = copy.getWidth() / (float) copy.getHeight();
                    tmpW = (int) (dif * tmpH);
                }

                Bitmap tmpBitmap;
                tmpBitmap = BitmapUtil.resizeBitmapToFit(copy, tmpW, tmpH, false);
                srcSaved = BitmapUtil.saveBitmap(
                    tmpBitmap,
                    originPath,
                    100,
                    activity.serverProject.saveMimeType
                );
                tmpBitmap.recycle();
            } else {
                srcSaved = BitmapUtil.saveBitmap(
                    copy,
                    originPath,
                    100,
                    activity.serverProject.saveMimeType
                );
            }

            boolean enhanceSaved = true;
            // In this branch, a stop posts 12, a failed save posts 13 and a failed copy posts 14.
            if (activity.serverTaskRunning) {
                this.activity.runOnUiThread(
                    new AlbumShowTask(activity, 12)
                );
                return;
            } else {
                if (!srcSaved) {
                    this.activity.runOnUiThread(
                        new AlbumShowTask(activity, 13)
                    );
                } else {
                    String enhancePath = curOriPath + File.separator;
                    enhancePath += "enhance.jpg";
                    enhanceSaved = FileUtils.copyFile(originPath, enhancePath);
                    if (enhanceSaved) {
                        FileUtils.deleteFile(originPath);
                        activity.serverProject.enhanceServerTask = new ServerTask();
                        activity.serverProject.enhanceServerTask.localPath = enhancePath;
                        activity.serverProject.enhanceServerTask.inputState = 3;
                    } else {
                        this.activity.runOnUiThread(
                            new AlbumShowTask(activity, 14)
                        );
                    }
                }
            }
            if (!srcSaved | !enhanceSaved) {
                return;
            }

            taskName = "去划痕";
        }

        // Every mode that reaches here gets state 1, a fixed server_result.jpg output path in the
        // project directory, and a random task id. handleServerResult later reads the result from
        // that output path.
        activity.serverProject.enhanceServerTask.state = 1;
        activity.serverProject.enhanceServerTask.resultPath = MediaUtil.projectDir +
            File.separator + activity.serverProject.id +
            File.separator + "server_result.jpg";
        activity.serverProject.enhanceServerTask.taskId = UUID.randomUUID().toString();
        // A stop may arrive while files are being written. Marking the task 10 here keeps it from
        // reaching the censor check.
        if (activity.serverTaskRunning) {
            activity.serverProject.enhanceServerTask.state = 10;
            return;
        }

        // The censor check receives the full-size copy and the mode's Chinese task label, and runs
        // on the UI thread.
        this.activity.runOnUiThread(
            new CensorCheckTask(activity, taskName, copy, 0)
        );
    }
}
