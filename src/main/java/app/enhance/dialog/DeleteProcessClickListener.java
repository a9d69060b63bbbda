/*
 * Dispatches the three buttons of EnhanceProcessDialogV2Legacy by kind. Each branch reaches the
 * EnhanceEditActivity through the dialog's listener, which must be an EditProcessListener because
 * it is cast. When the listener is null, a branch does nothing beyond its dialog work.
 */
package app.enhance.dialog;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EditProcessListener;

import org.greenrobot.eventbus.EventBus;

import app.billing.Analytics;
import app.callback3.EnhanceServerTaskCancelRunnable;
import app.model2.IntBox;

public final class DeleteProcessClickListener implements View.OnClickListener {
    public final int kind;
    public final EnhanceProcessDialogV2Legacy dialog;

    public DeleteProcessClickListener(EnhanceProcessDialogV2Legacy dialog, int kind) {
       this.kind = kind;
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
       // 0: 历史; 1: 等待; 其他: 中止
       switch (this.kind) {
       case 0: {
          EnhanceProcessDialogV2Legacy dialog = this.dialog;
          // The dialog is dismissed first; then the activity exits with loading, and an IntBox(1)
          // event goes to the default EventBus.
          dialog.dismiss();
          EnhanceProcessDialogV2Legacy.Listener listener = dialog.listener;
          if (listener != null) {
             EnhanceEditActivity activity = ((EditProcessListener) listener).activity;
             activity.exitWithLoading();
             EventBus.getDefault().post(new IntBox(1));
             Analytics.logEvent("图片增强_超分_loading弹窗_历史", "2.1");
          }
          return;
       }
       case 1: {
          // This branch does not call dismiss on the dialog; it only calls dismissServerProcessing
          // on the activity and logs.
          EnhanceProcessDialogV2Legacy.Listener listener = this.dialog.listener;
          if (listener != null) {
             EnhanceEditActivity activity = ((EditProcessListener) listener).activity;
             activity.dismissServerProcessing();
             Analytics.logEvent("图片增强_超分_loading弹窗_等待", "2.1");
          }
          return;
       }
       default: {
          EnhanceProcessDialogV2Legacy dialog = this.dialog;
          // When abortVisible is set, the abort button is made visible again before the dialog
          // closes.
          if (dialog.abortVisible) {
             dialog.abortBtn.setVisibility(View.VISIBLE);
          }

          dialog.dismiss();
          EnhanceProcessDialogV2Legacy.Listener listener = dialog.listener;
          if (listener != null) {
             EditProcessListener processListener = (EditProcessListener) listener;
             EnhanceEditActivity activity = processListener.activity;
             // The two cancel runnables share one EditProcessListener and differ only by kind, 0
             // or 1; both go to the activity's confirm-cancel dialog, which is shown right away.
             EnhanceServerTaskCancelRunnable firstAction = new EnhanceServerTaskCancelRunnable(processListener, 0);
             EnhanceServerTaskCancelRunnable secondAction = new EnhanceServerTaskCancelRunnable(processListener, 1);
             activity.getConfirmCancelDialog(firstAction, secondAction).show();
             Analytics.logEvent("图片增强_超分_loading弹窗_中止", "2.1");
          }
          return;
       }
       }

    }
 }
