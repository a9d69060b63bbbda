/*
 * Handles the two buttons of ProcessFailedDialog. Mode 0 dismisses first and then calls onCancel.
 * Any other mode calls onRetry first and dismisses afterwards, so a retry handler runs while the
 * dialog is still showing. A null listener only skips the callback.
 */
package app.enhance.dialog;

import android.view.View;

// OK / Retry
public final class ProcessFailedClickListener implements View.OnClickListener {
  public final int mode;
  public final ProcessFailedDialog dialog;

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        {
          ProcessFailedDialog dialog = this.dialog;
          dialog.dismiss();
          ProcessFailedDialog.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onCancel();
          }
          return;
        }
      default:
        {
          ProcessFailedDialog dialog = this.dialog;
          ProcessFailedDialog.Listener listener = dialog.listener;
          if (listener != null) {
            listener.onRetry();
          }
          dialog.dismiss();
        }
    }
  }

  public ProcessFailedClickListener(ProcessFailedDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }
}
