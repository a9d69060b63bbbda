/*
 * Runs the save and share steps for AlbumFaFinishActivity, chosen by the code given at
 * construction. Code 1 saves the video on the calling thread and then posts code 2 to the view.
 * Code 2 re-enables the view, closes the progress dialog, and shows a saved tip that
 * FaFinishRunnable hides after one second. Code 0 saves only when no saved path exists, opens the
 * video, and posts a FaceAnimFinishRunnable to the view.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.util.SavedDialogUtil;

import app.callback3.FaceAnimFinishRunnable;
import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;
import app.util2.AppUtils;

public final class FaFinishTask implements Runnable {
  public final int type;
  public final AlbumFaFinishActivity activity;
  public final View view;
  public final ProgressDialog dialog;

  public FaFinishTask(AlbumFaFinishActivity albumFaFinishActivity, View view, ProgressDialog progressDialog, int i) {
    this.type = i;
    this.activity = albumFaFinishActivity;
    this.view = view;
    this.dialog = progressDialog;
  }

  @Override
  public final void run() {
    switch (this.type) {
      // Handles code 2 and any other unlisted code; when it arrives through view.post it runs on
      // the UI thread.
      default:
          AlbumFaFinishActivity albumFaFinishActivity = this.activity;
          View view = this.view;
          BaseDialog progressDialog = this.dialog;
          // The view and the dialog are restored first, even if the activity is gone, so the
          // button is not left disabled.
          view.setEnabled(true);
          progressDialog.dismiss();
          if (albumFaFinishActivity.binding != null && !albumFaFinishActivity.isDestroyed() && !albumFaFinishActivity.isFinishing()) {
              // The tip view is added to the root layout once and then reused.
              if (albumFaFinishActivity.savedTipView == null) {
                  albumFaFinishActivity.savedTipView = SavedDialogUtil.addSavedDialog(albumFaFinishActivity, albumFaFinishActivity.binding.rootLayout);
              }
              albumFaFinishActivity.savedTipView.setVisibility(View.VISIBLE);
              albumFaFinishActivity.savedTipView.postDelayed(new FaFinishRunnable(albumFaFinishActivity, 0), 1000);
          }
          return;
      case 1:
        this.activity.saveVideo();
        // Posting moves the finish step onto the UI thread only after the save returns.
        this.view.post(new FaFinishTask(this.activity, this.view, this.dialog, 2));
        return;
      case 0:
        AlbumFaFinishActivity albumFaFinishActivity2 = this.activity;
        // Reuses an earlier save, so sharing after saving does not write the video again.
        if (albumFaFinishActivity2.savedPath == null) {
          albumFaFinishActivity2.saveVideo();
        }
        AppUtils.openVideoIntent(this.activity, this.activity.savedPath);
        this.view.post(new FaceAnimFinishRunnable(this.view, this.dialog, 1));
        return;
    }
  }
}
