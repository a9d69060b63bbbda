/*
 * Runs one of three share-screen steps, chosen by the integer code. Code 0 positions the share
 * tips over the share icon and shows them automatically only once, tracked by a stored preference
 * flag. Code 1 copies the adapter's selected projects into the activity and builds relative paths
 * for the edited photos that exist on disk. It then starts the upload with a latch and passes that
 * latch to awaitUpload. Any other code clears the selection, closes the dialogs and opens
 * ShareCodeActivity.
 */
package app.album.listener;

import android.content.Intent;

import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumShareBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.beauty3.CallbackDispatcher;

public final class AlbumShareRunnable implements Runnable {
  public final int type;
  public final AlbumShareActivity activity;

  public AlbumShareRunnable(AlbumShareActivity albumShareActivity, int i) {
    this.type = i;
    this.activity = albumShareActivity;
  }

  @Override
  public final void run() {
    int totalCount;
    switch (this.type) {
      case 0:
        ActivityAlbumShareBinding binding = this.activity.binding;
        float iconX = binding.shareIcon.getX();
        // Adds the bottom layout's Y offset to the icon's own Y; the X is used without adjustment.
        float iconY = this.activity.binding.shareIcon.getY() + this.activity.binding.bottomLayout.getY();
        float iconWidth = this.activity.binding.shareIcon.getWidth();
        float iconHeight = this.activity.binding.shareIcon.getHeight();
        // the tips point at the centre of the share icon
        ShareTipsDialogView.offsetY = iconY + (iconHeight / 2.0f);
        // For example, an icon at x 100 with width 40 gives offsetX 120.
        ShareTipsDialogView.offsetX = iconX + (iconWidth / 2.0f);
        // The flag is written before the tips are shown, so later runs skip this automatic
        // display.
        if (!SpUtil.getBoolean2("SHOW_SHARE_TIP", false)) {
          SpUtil.putBoolean2("SHOW_SHARE_TIP", true);
          this.activity.showShareTips();
        }
        return;
      case 1:
        // Does nothing if the user has cancelled or the adapter is not set.
        if (!this.activity.cancelled && this.activity.adapter != null) {
          AlbumShareActivity albumShareActivity = this.activity;
          // Copies the selection into a new list, so later changes to the adapter's set do not
          // alter the projects being shared.
          albumShareActivity.shareProjects = new ArrayList<>(albumShareActivity.adapter.selectedProjects);
          totalCount = 0;
          List arrayList = new ArrayList();
          for (Project project : this.activity.shareProjects) {
            // Projects without an album, or with no selected photos, add nothing to either the
            // count or the list.
            if (project.projectAlbum != null && project.projectAlbum.selectPhotos.size() > 0) {
              // totalCount counts every selected photo, including those whose edited file is
              // missing. It can therefore exceed the upload list size.
              totalCount += project.projectAlbum.selectPhotos.size();
              for (AlbumPhoto albumPhoto : project.projectAlbum.selectPhotos) {
                File file = new File(albumPhoto.editPath);
                if (file.exists()) {
                  // Each entry joins the project id and the file name with the platform separator;
                  // for example, project 7 with an edit path ending in a.jpg gives 7/a.jpg on
                  // Android.
                  arrayList.add(project.id + File.separator + file.getName());
                }
              }
            }
          }
          // When no edited file exists, no upload starts and awaitUpload is never called.
          if (arrayList.size() != 0) {
            // A count of one means a single countDown on the latch releases whoever waits in
            // awaitUpload.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            this.activity.uploadFiles(arrayList, countDownLatch, new CallbackDispatcher(this.activity));
            this.activity.awaitUpload(countDownLatch, this.activity.shareProjects, totalCount);
            return;
          }
          return;
        }
        return;
      default:
        AlbumShareActivity albumShareActivity2 = this.activity;
        // Skips all UI work once the activity is finishing or destroyed.
        if (!(albumShareActivity2.isFinishing() || this.activity.isDestroyed())) {
          this.activity.selectAll(false);
          this.activity.getShareDialog().dismiss();
          // The share dialog is dismissed unconditionally; the progress dialog is dismissed only
          // if it is showing.
          if (this.activity.getProgressDialog().isShowing()) {
            this.activity.getProgressDialog().dismiss();
          }
          this.activity.startActivity(new Intent(this.activity, ShareCodeActivity.class));
          return;
        }
        return;
    }
  }
}
