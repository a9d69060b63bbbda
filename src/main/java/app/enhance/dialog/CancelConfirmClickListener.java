/*
 * One click listener serves both buttons of CancelConfirmDialog, switching on the kind given at
 * construction.
 */
package app.enhance.dialog;

import android.view.View;

public final class CancelConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final CancelConfirmDialog dialog;

    public CancelConfirmClickListener(CancelConfirmDialog dialog, int kind) {
       this.kind = kind;
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
       // 0: 取消; 其他: 确认
       switch (this.kind) {
       case 0: {
          CancelConfirmDialog dialog = this.dialog;
          // Callbacks are read from the dialog at click time, so they may be assigned after the
          // listener is built; each runs before dismiss.
          Runnable cancel = dialog.onCancel;
          if (cancel != null) {
             cancel.run();
          } 
          dialog.dismiss();
          break;
       }
       // Any kind other than 0, not only 1, takes the confirm path.
       default: {
          CancelConfirmDialog dialog = this.dialog;
          Runnable confirm = dialog.onConfirm;
          if (confirm != null) {
             confirm.run();
          } 
          dialog.dismiss();
       }
       }

    }
 }
