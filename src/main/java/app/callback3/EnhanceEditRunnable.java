/*
 * Carries out steps of the enhance edit page as a runnable chosen by caseIndex, with flag carrying
 * a per-case boolean. Case 2 starts an enhance run and, for mode 2, submits index 5 (the default
 * branch) to the thread pool, which prepares a ServerTask from the blank bitmap and sends it
 * through a censor check. Case 1 saves the project, hands the server bitmap to a LocalEnhanceTask
 * and posts case 3 on the UI thread, which may open GalleryActivity. Case 4 repeats the default
 * branch's preparation but posts EnhanceEditTask work instead.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;

import app.billing.Analytics;
import app.billing.VipManager;
import app.enhance.EnhanceTask;
import app.enhance.EnhanceManager;
import app.enhance.LocalEnhanceTask;
import app.model.ServerTask;

import java.io.File;
import java.util.UUID;

public final class EnhanceEditRunnable implements Runnable {
   public final int caseIndex;
   public final EnhanceEditActivity activity;
   public final boolean flag;

   @Override
   public void run() {
      EnhanceEditActivity activity = this.activity;
      boolean flag = this.flag;
      switch(this.caseIndex) {
      case 0:
         // Case 0 acts only while the activity is neither finishing nor destroyed.
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.recordEnhanceMode(flag);
            activity.logEnhanceStart();
         }
         return;
      case 1: {
         activity.saveCoverAndProject();
         EnhanceManager manager = EnhanceManager.getInstance();
         Bitmap resultBitmap = activity.serverResultBitmap;
         EnhanceTask enhancer = manager.currentTask;
         LocalEnhanceTask faceEnhancer;
         // Only a LocalEnhanceTask receives the server bitmap; any other current task, or null,
         // leaves it unassigned while case 3 is still posted.
         if (enhancer instanceof LocalEnhanceTask) {
            faceEnhancer = (LocalEnhanceTask) enhancer;
         } else {
            faceEnhancer = null;
         }

         if (faceEnhancer != null) {
            faceEnhancer.serverResult = resultBitmap;
         }

         activity.runOnUiThread(new EnhanceEditRunnable(activity, flag, 3));
         return;
      }
      case 2: {
         // Without a network connection the run stops at once with a toast and the processing view
         // dismissed, before any state below changes.
         if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
            activity.dismissProcessing();
            return;
         }

         // An ad is needed only when flag is set and the user has no VIP; serverCancelled is set
         // to the opposite, so it is true whenever no ad will run.
         boolean needAd = flag && !VipManager.hasVip();
         activity.serverResultReady = false;
         activity.serverCancelled = !needAd;
         if (activity.currentMode == 2) {
            activity.bottomTaskView.setShowClose(true);
            boolean started = true;
            // started ends false when server access is missing or a task is already processing;
            // both cases dismiss the processing view and return before the ad step.
            if (activity.hasServerAccess()) {
               ServerTask enhanceServerTask = activity.project.enhanceServerTask;
               // A new server run starts only when there is no task or the existing one is not
               // processing; credits are used before index 5 is submitted with whether the server
               // task can be resumed.
               if (enhanceServerTask == null || !enhanceServerTask.isProcessing()) {
                  activity.useServerCredits();
                  activity.creditsConsumed = false;
                  activity.logEnhanceStart();
                  if (VipManager.isVipNow()) {
                     Analytics.logEvent("图片增强_超分_开始_" + VipManager.getPlanName(), "3.7");
                  }

                  activity.resultInvalid = false;
                  activity.setServerButtonSelected(true);
                  boolean hasResult = activity.canResumeServerTask();
                  Runnable serverRunnable = new EnhanceEditRunnable(activity, hasResult, 5);
                  HandlerUtil.threadPool.submit(serverRunnable);
               } else {
                  // a task is already pending: let the manager continue it
                  EnhanceTaskManager taskManager = EnhanceTaskManager.Holder.INSTANCE;
                  Project project = activity.project;
                  taskManager.dispatchTask(project, project.enhanceServerTask);
                  started = false;
               }
            } else {
               started = false;
            }

            if (!started) {
               activity.dismissProcessing();
               return;
            }
         } else {
            // Modes other than 2 stay local: the mode's param panel is marked loading and the edit
            // view re-rendered, with no server task submitted.
            activity.bottomTaskView.setShowClose(false);
            boolean showOriginal = activity.showOriginal;
            activity.getParamPanel(activity.currentMode).loading = true;
            activity.enhanceRunning = false;
            activity.editView.requestRender();
            activity.showEnhanceTip();
            activity.recordEnhanceMode(showOriginal);
         }

         if (needAd) {
            activity.runWithAd(new EnhanceEditTask(activity, 18), new EnhanceEditTask(activity, 19), false);
         }
         return;
      }
      case 3: {
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.topLoading.setVisibility(View.INVISIBLE);
            int mode = activity.currentMode;
            // GalleryActivity opens only when the current mode has a result: mode 0 with flag set,
            // mode 1 with the face result visible, or mode 2 with a server task that has a result.
            // For example, mode 2 with no server task returns without starting anything.
            if ((mode != 0 || !flag) && (mode != 1 || !activity.project.isFaceVisible)) {
               if (mode != 2) {
                  return;
               }

               ServerTask enhanceServerTask = activity.project.enhanceServerTask;
               if (enhanceServerTask == null || !enhanceServerTask.hasResult()) {
                  return;
               }
            }

            Intent intent = new Intent(activity, GalleryActivity.class);
            intent.putExtra("isFromHistory", activity.fromHistory);
            intent.putExtra("saveMimeType", activity.project.saveMimeType);
            intent.putExtra("isNormalVisible", flag);
            intent.putExtra("isFaceVisible", activity.project.isFaceVisible);
            ServerTask enhanceServerTask = activity.project.enhanceServerTask;
            intent.putExtra("isServerVisible", enhanceServerTask != null && enhanceServerTask.hasResult());
            intent.putExtra("userSelectMode", activity.currentMode);
            intent.putExtra("useToon", activity.resultNonCompliance);
            Analytics.logEvent("图片增强_进入After页", "1.1");
            activity.startActivity(intent);
         }
         return;
      }
      case 4: {
         // With flag set, the existing ServerTask is only marked type 1, state 1 with its result
         // path in the project directory; no bitmap is read or saved.
         if (flag) {
            ServerTask enhanceServerTask = activity.project.enhanceServerTask;
            enhanceServerTask.type = 1;
            enhanceServerTask.state = 1;
            enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "server_result.jpg";
         } else {
            Bitmap bitmap = EnhanceManager.getInstance().getBlankBitmap();
            // A missing blank bitmap ends case 4 with a toast and EnhanceEditTask 21 posted on the
            // UI thread, so nothing below is written.
            if (bitmap == null) {
               ToastUtil.showToastWithDuration("Pre Process failed", Toast.LENGTH_SHORT);
               activity.runOnUiThread(new EnhanceEditTask(activity, 21));
               return;
            }

            String projectPath = MediaUtil.projectDir + File.separator + activity.project.id;
            // The original is saved only when curOrigin is empty or its file is gone, as
            // curOrigin.jpg for the jpeg mime type and curOrigin.png otherwise; curOrigin changes
            // only if saveBitmap reports success.
            if (TextUtils.isEmpty(activity.project.curOrigin) || !(new File(activity.project.curOrigin)).exists()) {
               String originPath;
               if ("jpeg".equals(activity.project.saveMimeType)) {
                  originPath = projectPath + File.separator + "curOrigin.jpg";
               } else {
                  originPath = projectPath + File.separator + "curOrigin.png";
               }

               if (BitmapUtil.saveBitmap(bitmap, originPath, 100, activity.project.saveMimeType)) {
                  activity.project.curOrigin = originPath;
               }
            }

            // A fresh ServerTask replaces the project's task before saveResultFile runs; a true
            // result returns early and leaves the new task without the type, state, path and id
            // set below.
            if (activity.saveResultFile(bitmap, activity.project.enhanceServerTask = new ServerTask())) {
               return;
            }

            ServerTask enhanceServerTask = activity.project.enhanceServerTask;
            enhanceServerTask.type = 1;
            enhanceServerTask.state = 1;
            enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "server_result.jpg";
            activity.project.enhanceServerTask.taskId = UUID.randomUUID().toString();
         }

         // When resultInvalid is set, the task is marked state 10 and the view refreshed instead
         // of posting EnhanceEditTask 22.
         if (activity.resultInvalid) {
            activity.project.enhanceServerTask.state = 10;
            activity.refreshView();
         } else {
            activity.runOnUiThread(new EnhanceEditTask(activity, 22));
         }
         return;
      }
      default: {
         // Reached with index 5 from case 2; it mirrors case 4 except that a missing bitmap calls
         // dismissServerProcessing and success ends in a censor check.
         if (flag) {
            ServerTask enhanceServerTask = activity.project.enhanceServerTask;
            enhanceServerTask.type = 1;
            enhanceServerTask.state = 1;
            enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "server_result.jpg";
         } else {
            Bitmap bitmap = EnhanceManager.getInstance().getBlankBitmap();
            if (bitmap == null) {
               ToastUtil.showToastWithDuration("Pre Process failed", Toast.LENGTH_SHORT);
               activity.dismissServerProcessing();
               return;
            }

            String projectPath = MediaUtil.projectDir + File.separator + activity.project.id;
            if (TextUtils.isEmpty(activity.project.curOrigin) || !(new File(activity.project.curOrigin)).exists()) {
               String originPath;
               if ("jpeg".equals(activity.project.saveMimeType)) {
                  originPath = projectPath + File.separator + "curOrigin.jpg";
               } else {
                  originPath = projectPath + File.separator + "curOrigin.png";
               }

               if (BitmapUtil.saveBitmap(bitmap, originPath, 100, activity.project.saveMimeType)) {
                  activity.project.curOrigin = originPath;
               }
            }

            // By short-circuit evaluation a set resultInvalid returns before saveResultFile runs
            // and before the new ServerTask is assigned, so the project keeps its previous task.
            if (activity.resultInvalid || activity.saveResultFile(bitmap, activity.project.enhanceServerTask = new ServerTask())) {
               return;
            }

            ServerTask enhanceServerTask = activity.project.enhanceServerTask;
            enhanceServerTask.type = 1;
            enhanceServerTask.state = 1;
            enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "server_result.jpg";
            activity.project.enhanceServerTask.taskId = UUID.randomUUID().toString();
         }

         if (activity.resultInvalid) {
            activity.project.enhanceServerTask.state = 10;
         } else {
            // A valid result sends the blank bitmap through checkResultCensor with
            // EnhanceEditTask5 kinds 19, 20 and 21 as its callbacks.
            activity.checkResultCensor("图片增强", EnhanceManager.getInstance().getBlankBitmap(), false,
                    new EnhanceEditTask5(activity, 19), new EnhanceEditTask5(activity, 20),
                    new EnhanceEditTask5(activity, 21));
         }
         return;
      }
      }
   }

   public EnhanceEditRunnable(EnhanceEditActivity activity, boolean flag, int caseIndex) {
      this.caseIndex = caseIndex;
      this.activity = activity;
      this.flag = flag;
   }
}
