/*
 * Click handler shared by the three ProcessDialogV2 buttons: mode 0 means check later, 1 means
 * wait here, and any other value means abort. Each branch dismisses the dialog before reporting to
 * its Listener, and a null listener only skips the report.
 */
package app.enhance.dialog;

import android.view.View;

public final class ProcessDialogV2ClickListener implements View.OnClickListener {
  public final int mode;
  public final ProcessDialogV2 dialog;

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        {
          ProcessDialogV2 dialog = this.dialog;
          dialog.dismiss();
          ProcessDialogV2.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onCheckLater();
          }
          return;
        }
      case 1:
        {
          ProcessDialogV2 dialog = this.dialog;
          dialog.dismiss();
          ProcessDialogV2.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onWaitHere();
          }
          return;
        }
      // Any mode other than 0 or 1 takes this branch, including the 2 used for the abort button.
      default:
        {
          ProcessDialogV2 dialog = this.dialog;
          if (dialog.abortVisible) {
            dialog.abortBtn.setVisibility(View.VISIBLE);
          }
          dialog.dismiss();
          ProcessDialogV2.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onAbort();
          }
        }
    }
  }

  /**
   * The mode is fixed at construction; ProcessDialogV2.setupContent passes 0, 1 and 2.
   */
  public ProcessDialogV2ClickListener(ProcessDialogV2 dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }
}
