/*
 * Handles the check-later (kind 0) and abort (any other kind) buttons of ProcessDialogV6 by
 * dismissing it and then notifying its ProcessListener.
 */
package app.enhance.dialog;

import android.view.View;

public final class ProcessDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ProcessDialogV6 dialog;

    public ProcessDialogClickListener(ProcessDialogV6 dialog, int kind) {
       this.kind = kind;
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
       // 0: 稍后查看; 其他: 中止
       switch (this.kind) {
       case 0: {
          ProcessDialogV6 dialog = this.dialog;
          // Dismiss comes before the callback in both branches; a null listener only closes the
          // dialog.
          dialog.dismiss();
          ProcessDialogV6.ProcessListener listener = dialog.listener;
          if (listener != null) {
             listener.onCheckLater();
          } 
          break;
       }
       default: {
          ProcessDialogV6 dialog = this.dialog;
          dialog.dismiss();
          ProcessDialogV6.ProcessListener listener = dialog.listener;
          if (listener != null) {
             listener.onAbort();
          } 
       }
       }

    }
 }
