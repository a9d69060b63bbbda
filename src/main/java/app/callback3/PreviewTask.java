/*
 * Drives the steps of a photo-to-cartoon screen as one Runnable whose integer step picks a branch
 * in run(), all acting on a shared ToonPhotoActivity and its project, bitmaps and server task.
 * Steps chain by creating a new PreviewTask with another step number and handing it to
 * HandlerUtil, the activity's UI thread or a thread pool. The server path goes 3 (save the upload
 * image, build or reset the request) to 13 (show loading, submit to the pool) to 14, which passes
 * steps 17, 18 and 19 to checkResultCensor as its three callbacks. Leaving and saving go 1 to 8, 2
 * to 6 or 7, and 4 to 15.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import app.billing.CreditManager;
import app.dialog4.ConfirmDialog;
import app.dialog4.NoFaceDialog;
import app.facedetect.FaceDetectState;
import common.ClickGuard;
import app.model.ProjectToon;
import app.model.ServerTask;
import app.model.ToonRequest;

import java.io.File;
import java.util.UUID;

/**
 * Each instance is fixed at construction, so a posted task always runs the same branch against the
 * same activity.
 */
public final class PreviewTask implements Runnable {
   /**
    * Steps 0 to 18 each have their own case; 19 and any other value reach the default branch.
    */
   public final int step;
   public final ToonPhotoActivity activity;


   @Override
   public void run() {
      // Shared scratch int: a 0/1 flag in steps 1 and 3, and the stored run count in step 9.
      int i;
      String projectDir;
      Intent intent;
      switch(this.step) {
      case 0:
         ToonPhotoActivity activity = this.activity;
         String rotatedPhotoPath = activity.photoPath;
         Bitmap decodedBitmap = BitmapUtil.decodeRotatedFile(rotatedPhotoPath);
         // If decoding fails, the break leaves the switch and nothing further is scheduled.
         if(decodedBitmap != null) {
            ToonPhotoBitmapRunnable runnable = new ToonPhotoBitmapRunnable(activity, decodedBitmap);
            HandlerUtil.runOnMainDelayed(runnable, 0L);
            return;
         }
         break;
      case 1:
         activity = this.activity;
         // The project is saved when a cartoon bitmap exists or the server task has started (state
         // above 0); either way step 8 follows, hiding the result view and finishing the activity.
         if(BitmapUtil.isBitmapValid(activity.toonBitmap)) {
            activity.saveProject();
         } else {
            ServerTask serverTask = activity.projectToon.serverTask;
            if(serverTask != null && serverTask.state > 0) {
               i = 1;
            } else {
               i = 0;
            }

            if(i != 0) {
               activity.saveProject();
            }
         }

         Runnable finishTask = new PreviewTask(activity, 8);
         HandlerUtil.runOnMainDelayed(finishTask, 0L);
         return;
      case 2:
         activity = this.activity;
         activity.saveProject();
         // The saved image is resultBitmap passed through enhanceBasic with the project's
         // parameters, and that same bitmap is stored in ProjectBitmapHolder as the mask; a null
         // result schedules neither step 6 nor step 7.
         Bitmap prevBitmap = ImageEnhancer.enhanceBasic(activity.resultBitmap, activity.projectToon.param);
         if(prevBitmap != null) {
            ProjectBitmapHolder holder = ProjectBitmapHolder.getInstance();
            holder.setMaskBitmap(prevBitmap);
            String saveMimeType = activity.project.saveMimeType;
            boolean saved = MediaUtil.savePhoto(activity, prevBitmap, saveMimeType);
            if(saved) {
               Runnable shareTask = new PreviewTask(activity, 6);
               HandlerUtil.runOnMainDelayed(shareTask, 0L);
            } else {
               PreviewTask task = new PreviewTask(activity, 7);
               HandlerUtil.runOnMainDelayed(task, 0L);
            }
         }

         return;
      case 3:
         activity = this.activity;
         ServerTask request = activity.project.projectToon.serverTask;
         byte isMsSketchDownloaded;
         // A download counts as pending only when the task exists, has a non-empty localPath whose
         // file exists, and is not finished; with no task at all a new request is built instead.
         if(request != null && !TextUtils.isEmpty(request.localPath) && !request.isFinished() && (new File(request.localPath)).exists()) {
            isMsSketchDownloaded = 1;
         } else {
            isMsSketchDownloaded = 0;
         }

         if(isMsSketchDownloaded != 0) {
            // With the cartoon already decoded the task is given state 8 and finished at once,
            // skipping the upload.
            if(BitmapUtil.isBitmapValid(activity.toonBitmap)) {
               activity.projectToon.serverTask.state = 8;
               activity.onToonFinished();
               return;
            }

            // Otherwise the existing request is kept, reset to state 1 with a fresh result path,
            // and resent through step 13.
            ServerTask pendingTask = activity.projectToon.serverTask;
            pendingTask.state = 1;
            projectDir = MediaUtil.projectDir;
            String sep = File.separator;
            long id1 = activity.project.id;
            pendingTask.resultPath = projectDir + sep + id1 + sep + "server_result.jpg";
         } else {
            projectDir = MediaUtil.projectDir;
            String separator = File.separator;
            String projectPath = projectDir + separator + activity.project.id;
            // Keep a copy of the original image if there is none on disk yet.
            if(TextUtils.isEmpty(activity.project.curOrigin) || !(new File(activity.project.curOrigin)).exists()) {
               String originPath;
               // Only the exact string jpeg gives a .jpg name; any other mime type, null included,
               // gives .png.
               if("jpeg".equals(activity.project.saveMimeType)) {
                  originPath = projectPath + separator + "curOrigin.jpg";
               } else {
                  originPath = projectPath + separator + "curOrigin.png";
               }

               // If this save fails curOrigin is left unchanged and the upload still goes ahead.
               if(BitmapUtil.saveBitmap(activity.originBitmap, originPath, 100, activity.project.saveMimeType)) {
                  activity.project.curOrigin = originPath;
               }
            }

            Bitmap source = activity.originBitmap;
            String toonPath = projectDir + separator + activity.project.id + separator + "toon.jpg";
            int mw = source.getWidth();
            int mh = source.getHeight();
            ProjectToon projectToon = activity.projectToon;
            float w = (float)mw;
            float h = (float)mh;
            // Width over height of the original, e.g. 4000x3000 gives about 1.333.
            float ratio = w / h * 1.0F;
            projectToon.aspectRatio = ratio;
            int max = Math.max(mw, mh);
            boolean success;
            int maxEdge = 1280;
            int targetWidth = maxEdge;
            // Images larger than the limit are scaled down before upload.
            if(max > maxEdge) {
               int targetHeight;
               // Example: 4000x3000 has max equal to the width and becomes 1280x960; 3000x4000
               // becomes 960x1280; a square 2000x2000 takes the width branch and becomes
               // 1280x1280.
               if(max == mw) {
                  targetHeight = (int)(h / w * (float)maxEdge);
               } else {
                  targetWidth = (int)(w / h * (float)maxEdge);
                  targetHeight = maxEdge;
               }

               Bitmap scaled = BitmapUtil.resizeBitmapToFit(source, targetWidth, targetHeight, false);
               success = BitmapUtil.saveBitmap(scaled, toonPath, 100, activity.project.saveMimeType);
               // The scaled copy is recycled right after saving, since only the written file is
               // used afterwards.
               scaled.recycle();
            } else {
               success = BitmapUtil.saveBitmap(source, toonPath, 100, activity.project.saveMimeType);
            }

            // i starts at 1 for failure and is cleared only once the request is built; on failure
            // the method returns without reaching step 13.
            i = 1;
            if(!success) {
               // A failed save runs step 16 on the UI thread to show a retry toast.
               activity.runOnUiThread(new PreviewTask(activity, 16));
            } else {
               ToonRequest toonRequest = new ToonRequest();
               activity.projectToon.serverTask = toonRequest;
               toonRequest.type = 74;
               toonRequest.input = ClickGuard.encodeImage(toonPath);
               ServerTask serverTask1 = activity.projectToon.serverTask;
               serverTask1.state = 1;
               serverTask1.resultPath = projectDir + separator + activity.project.id + separator + "server_result.jpg";
               // Each new request gets a fresh random UUID as its task id.
               activity.projectToon.serverTask.taskId = UUID.randomUUID().toString();
               i = 0;
            }

            if(i != 0) {
               return;
            }
         }

         // Both the reset and the new-request paths meet here to show loading and start the
         // content check.
         Runnable processTask = new PreviewTask(activity, 13);
         HandlerUtil.runOnMainDelayed(processTask, 0L);
         return;
      case 4:
         activity = this.activity;
         activity.saveProject();
         Runnable galleryTask = new PreviewTask(activity, 15);
         HandlerUtil.runOnMainDelayed(galleryTask, 0L);
         return;
      case 5:
         activity = this.activity;
         FaceDetectState faceState = FaceDetectState.INSTANCE;
         faceState.loaded = true;
         faceState.detecting = true;
         // The hint is removed before the no-face dialog appears.
         activity.binding.hintView.setVisibility(View.GONE);
         // The dialog is created once and kept on the activity, so later calls show the same
         // instance.
         if(activity.noFaceDialog == null) {
            activity.noFaceDialog = new NoFaceDialog(activity, new ToonNoFaceListener(activity, 2));
         }

         activity.noFaceDialog.show();
         return;
      case 6:
         activity = this.activity;
         // If the activity is finishing or destroyed nothing happens, not even dismissing the
         // loading dialog.
         if(activity.isFinishing()) {
            return;
         }

         if(activity.isDestroyed()) {
            return;
         }

         activity.getLoadingDialog().dismiss();
         activity.binding.resultView.setVisibility(View.INVISIBLE);
         intent = new Intent(activity, ShareActivity.class);
         intent.putExtra("bmIndex", 317);
         boolean isFromHistory = activity.isFromHistory;
         intent.putExtra("isFromHistory", isFromHistory);
         String em = activity.project.saveMimeType;
         intent.putExtra("saveMimeType", em);
         intent.putExtra("projectType", 11);
         intent.putExtra("hasPopRate", false);
         // The share screen reports back to the activity under request code 102.
         activity.startActivityForResult(intent, 102);
         return;
      case 7:
         activity = this.activity;
         activity.getLoadingDialog().dismiss();
         String message = activity.getString(R.string.save_failed);
         ToastUtil2.instance.showToast(message);
         return;
      case 8:
         activity = this.activity;
         activity.binding.resultView.setVisibility(View.GONE);
         activity.finish();
         return;
      case 9:
         activity = this.activity;
         Project project = activity.project;
         boolean isModel = project.isModel;
         // Checks run in order: a model project with a ready bitmap, then a compliant project
         // whose task succeeded, both show the result; a compliant project still processing only
         // shows the loading dialog; anything else starts a new run.
         if(isModel && BitmapUtil.isBitmapValid(activity.toonBitmap)) {
            activity.showResult();
            return;
         }

         if(!activity.project.isNonCompliance()) {
            ServerTask task = activity.projectToon.serverTask;
            if(task != null && task.isSucceeded()) {
               activity.showResult();
               return;
            }
         }

         if(!activity.project.isNonCompliance()) {
            ServerTask task = activity.projectToon.serverTask;
            if(task != null && task.isProcessing()) {
               activity.getLoadingDialog().show();
               return;
            }
         }

         // The counter is read with default 0 and incremented before startToon, e.g. a stored 2
         // becomes 3.
         String timesKey = "enhance_times_without_subscribe";
         i = SpUtil.getInt2(timesKey, 0);
         i += 1;
         SpUtil.putInt2(timesKey, i);
         activity.startToon();
         return;
      case 10:
         activity = this.activity;
         // The flag is set even when no bitmap is ready; in that case nothing else happens here.
         activity.resultRequested = true;
         if(BitmapUtil.isBitmapValid(activity.toonBitmap)) {
            activity.onToonFinished();
            return;
         }

         return;
      case 11:
         activity = this.activity;
         // Moves the work to the background: the result is no longer awaited, the trial flag is
         // cleared and the loading views are hidden before the confirm dialog appears.
         activity.resultRequested = false;
         activity.runInBackground = true;
         activity.project.useServerTrial = false;
         activity.binding.loadingMask.setVisibility(View.GONE);
         activity.getLoadingDialog().dismiss();
         if(activity.backgroundDialog == null) {
            activity.backgroundDialog = new ConfirmDialog(activity, new ToonServerFailedCallback(activity));
         }

         activity.backgroundDialog.show();
         // Expects a non-null server task; an unfinished one is given state 10 and passed to
         // EnhanceTaskManager through submitTask.
         if(!activity.projectToon.serverTask.isFinished()) {
            activity.projectToon.serverTask.state = 10;
            EnhanceTaskManager instance22 = EnhanceTaskManager.InstanceHolder.instance;
            instance22.submitTask(activity.project);
         }

         activity.setProcessing(false);
         return;
      case 12:
         activity = this.activity;
         // The UI is refreshed only while the activity is neither finishing nor destroyed.
         if(!activity.isFinishing()) {
            if(!activity.isDestroyed()) {
               activity.updateUi();
            }
         }

         return;
      case 13:
         activity = this.activity;
         activity.getLoadingDialog().show();
         activity.binding.loadingMask.setVisibility(View.VISIBLE);
         Runnable callback = new PreviewTask(activity, 14);
         // Step 14 is submitted to HandlerUtil's thread pool rather than posted like the other
         // steps.
         HandlerUtil.threadPool.submit(callback);
         return;
      case 14:
         activity = this.activity;
         // The callbacks are step 17 (dispatch the upload), step 18 (dismiss loading and, if a
         // credit was consumed, call addEhTime) and step 19, which lands in the default branch.
         activity.checkResultCensor("动漫图片", activity.originBitmap, false, new PreviewTask(activity, 17), new PreviewTask(activity, 18), new PreviewTask(activity, 19));
         return;
      case 15:
         activity = this.activity;
         activity.binding.resultView.setVisibility(View.INVISIBLE);
         intent = new Intent(activity, GalleryActivity.class);
         intent.putExtra("isFromHistory", activity.isFromHistory);
         intent.putExtra("saveMimeType", activity.project.saveMimeType);
         intent.putExtra("projectType", 11);
         activity.startActivity(intent);
         return;
      case 16:
         Activity host = this.activity;
         // The retry toast is skipped when the activity is finishing or destroyed.
         if(!host.isFinishing()) {
            if(!host.isDestroyed()) {
               ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
            }
         }

         return;
      case 17:
         activity = this.activity;
         EnhanceTaskManager instance = EnhanceTaskManager.InstanceHolder.instance;
         Project toonProject = activity.project;
         // The upload uses the project together with the server task built or reset in step 3.
         instance.dispatchUploadTask(toonProject, toonProject.projectToon.serverTask);
         return;
      case 18:
         activity = this.activity;
         activity.getLoadingDialog().dismiss();
         // The credit is returned only if one was taken for this attempt.
         activity.binding.loadingMask.setVisibility(View.INVISIBLE);
         if(activity.creditConsumed) {
            CreditManager credit = CreditManager.getInstance();
            credit.addEhTime();
            return;
         }

         return;
      default:
         activity = this.activity;
         // Reached by step 19 from the content check and by any step value with no case of its
         // own.
         activity.handleTaskError(activity.projectToon.serverTask);
         return;
      }

   }

   /**
    * No range check is done on step, so an unknown value silently runs the default branch.
    */
   public PreviewTask(ToonPhotoActivity activity, int step) {
      this.step = step;
      this.activity = activity;
   }

}
