/*
 * Re-enables the stored view and dismisses the stored progress dialog when run; both branches of
 * the kind switch take the same two steps, so kind does not change the result.
 */
package app.callback3;

import android.view.View;

import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;

public final class FaceAnimFinishRunnable implements Runnable {
   public final int kind;
   public final View view;
   public final ProgressDialog dialog;

   @Override
   public void run() {
      int kind = this.kind;
      View view = this.view;
      BaseDialog dialog = this.dialog;
      switch(kind) {
      case 0:
         view.setEnabled(true);
         dialog.dismiss();
         return;
      default:
         view.setEnabled(true);
         dialog.dismiss();
      }
   }

   public FaceAnimFinishRunnable(View view, ProgressDialog dialog, int kind) {
      this.kind = kind;
      this.view = view;
      this.dialog = dialog;
   }
}
