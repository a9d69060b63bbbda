/*
 * Handles callbacks from the settings page's redeem and online image dialogs: onConfirm shows a
 * redeem success dialog, and cleanServerTasks, while the activity is alive, shows a deleted
 * dialog, hides the delete button and adds each project's server task keys to the manager's
 * excluded key set. The updated manager is then handed to a TaskDispatcher on the shared thread
 * pool.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.billing.ProjectDataManager;
import app.dialog2.RedeemDialog;
import app.dialog2.RedeemSuccessDialog;
import app.enhance.dialog.DeleteOnlineImagesDialog;
import app.enhance.dialog.DeletedOnlineImageDialog;
import app.enhance.dialog.DeletingOnlineImageDialog;
import app.model.MediaItem;
import app.model.ServerTask;
import app.task3.TaskDispatcher;

import java.util.Objects;

public final class SettingActionHandler
      implements RedeemDialog.RedeemCallback, DeleteOnlineImagesDialog.DeleteCallback,
      DeletingOnlineImageDialog.ConfirmCallback {
   public final SettingActivity activity;

   @Override
   public void onConfirm() {
      SettingActivity activity = this.activity;
      // requireNonNull fails fast with a NullPointerException if the handler holds no activity.
      Objects.requireNonNull(activity);
      (new RedeemSuccessDialog(activity)).show();
   }

   public void cleanServerTasks() {
      SettingActivity activity = this.activity;
      // Nothing is shown or changed once the activity is finishing or destroyed.
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         (new DeletedOnlineImageDialog(activity)).show();
         // GONE rather than INVISIBLE, so the delete button is removed from layout.
         activity.deleteServerImageBtn.setVisibility(View.GONE);
         ProjectDataManager manager = ProjectDataManager.getInstance();
         // Each project gives up to five keys: the task ids of the enhance, de-scratch and two pre
         // video tasks, and the path of the enhanced video item. Null tasks, null keys and keys
         // already present are skipped, so each key is added once.
         for (Project project : manager.getProjects()) {
            ServerTask enhanceServerTask = project.enhanceServerTask;
            if (enhanceServerTask != null && enhanceServerTask.taskId != null
                    && !manager.loadExcludedKeys().contains(enhanceServerTask.taskId)) {
               manager.loadExcludedKeys().add(enhanceServerTask.taskId);
            }

            ServerTask enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
            if (enhanceDeScratchServerTask != null && enhanceDeScratchServerTask.taskId != null
                    && !manager.loadExcludedKeys().contains(enhanceDeScratchServerTask.taskId)) {
               manager.loadExcludedKeys().add(enhanceDeScratchServerTask.taskId);
            }

            ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
            ServerTask preVideoEnhanceServerTask1 = projectVideoEnhance.preVideoEnhanceServerTask1;
            ServerTask preVideoEnhanceServerTask2 = projectVideoEnhance.preVideoEnhanceServerTask2;
            MediaItem enhanceVideoServerTask = projectVideoEnhance.enhanceVideoServerTask;
            if (preVideoEnhanceServerTask1 != null && preVideoEnhanceServerTask1.taskId != null
                    && !manager.loadExcludedKeys().contains(preVideoEnhanceServerTask1.taskId)) {
               manager.loadExcludedKeys().add(preVideoEnhanceServerTask1.taskId);
            }

            if (preVideoEnhanceServerTask2 != null && preVideoEnhanceServerTask2.taskId != null
                    && !manager.loadExcludedKeys().contains(preVideoEnhanceServerTask2.taskId)) {
               manager.loadExcludedKeys().add(preVideoEnhanceServerTask2.taskId);
            }

            // The video item contributes its path rather than a task id, so the excluded set holds
            // both ids and paths.
            if (enhanceVideoServerTask != null && enhanceVideoServerTask.path != null
                    && !manager.loadExcludedKeys().contains(enhanceVideoServerTask.path)) {
               manager.loadExcludedKeys().add(enhanceVideoServerTask.path);
            }
         }

         // The dispatcher is submitted after the loop, so it gets the set with every project's
         // keys already added.
         TaskDispatcher dispatcher = new TaskDispatcher(manager);
         HandlerUtil.threadPool.submit(dispatcher);
      }
   }

   public SettingActionHandler(SettingActivity activity, int kind) {
      this.activity = activity;
   }
}
