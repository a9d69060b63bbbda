/*
 * Click handler for ProcessDialogV3. Mode 0 dismisses the dialog and then calls onWaitHere, and
 * any other mode dismisses it and then calls onAbort. A null listener only skips the call.
 */
package app.enhance.dialog;

import android.view.View;

public final class ProcessDialogV3ClickListener implements View.OnClickListener {
  public final int mode;
  public final ProcessDialogV3 dialog;

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        {
          ProcessDialogV3 dialog = this.dialog;
          dialog.dismiss();
          ProcessDialogV3.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onWaitHere();
          }
          return;
        }
      default:
        {
          ProcessDialogV3 dialog = this.dialog;
          dialog.dismiss();
          ProcessDialogV3.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onAbort();
          }
        }
    }
  }

  /**
   * ProcessDialogV3.setupContent passes 0 for the wait-here button and 1 for abort.
   */
  public ProcessDialogV3ClickListener(ProcessDialogV3 dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }
}
