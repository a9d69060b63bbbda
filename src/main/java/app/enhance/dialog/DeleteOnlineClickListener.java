/*
 * Handles the cancel and confirm buttons of DeleteOnlineImagesDialog. Confirm dismisses the dialog
 * and shows a DeletingOnlineImageDialog. It then asks InferenceClient to clear the server-side
 * result paths held by ProjectDataManager, reporting back through a SettingServerListener.
 */
package app.enhance.dialog;

import android.view.View;

import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.server.InferenceClient;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.callback3.SettingActionHandler;
import app.callback3.SettingServerListener;

public final class DeleteOnlineClickListener implements View.OnClickListener {
    public final int kind;
    public final DeleteOnlineImagesDialog dialog;
    
    public DeleteOnlineClickListener(DeleteOnlineImagesDialog dialog, int kind) {
       this.kind = kind;
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
       final DeleteOnlineImagesDialog dialog = this.dialog;
       switch (this.kind) {
       case 0:
          // 取消
          Analytics.logEvent("删除上传照片_取消", "2.1");
          dialog.dismiss();
          break;
       default:
          // 确认删除
          dialog.dismiss();
          // The delete only runs with a listener, and that listener must be a
          // SettingActionHandler, since it is cast to reach its SettingActivity; a null listener
          // makes confirm just close the dialog.
          if (dialog.listener != null) {
             SettingActivity activity = ((SettingActionHandler) dialog.listener).activity;
             Analytics.logEvent("删除上传照片_确定", "2.1");
             (new DeletingOnlineImageDialog(activity, new SettingActionHandler(activity, 2))).show();
             InferenceClient.InstanceHolder.INSTANCE.clearServerTmp(ProjectDataManager.getInstance().getServerResultPaths(), new SettingServerListener(activity));
          }
       }

    }
 }
