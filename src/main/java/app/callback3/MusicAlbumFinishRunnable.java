/*
 * Finishes the music album page in two steps: kind 0 calls prepareFinish and then posts a kind 1
 * copy with no delay through HandlerUtil, and kind 1 dismisses the progress dialog and calls
 * finishPage. The copy reuses the same activity and dialog.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;

public final class MusicAlbumFinishRunnable implements Runnable {

   public final int kind;
   public final MusicAlbumFinishActivity activity;
   public final ProgressDialog dialog;

   @Override
   public void run() {
      int kind = this.kind;
      MusicAlbumFinishActivity activity = this.activity;
      ProgressDialog dialog = this.dialog;
      int tag;
      switch(kind) {
      case 0:
         tag = MusicAlbumFinishActivity.tag;
         activity.prepareFinish();
         HandlerUtil.runOnMainDelayed(new MusicAlbumFinishRunnable(activity, dialog, 1), 0L);
         return;
      default:
         tag = MusicAlbumFinishActivity.tag;
         BaseDialog baseDialog = dialog;
         // The dialog is dismissed before finishPage runs.
         baseDialog.dismiss();
         activity.finishPage();
      }
   }

   public MusicAlbumFinishRunnable(MusicAlbumFinishActivity activity, ProgressDialog dialog, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.dialog = dialog;
   }
}
