/*
 * Handles clicks on the album gallery screen. Kind 0 goes back. Any other kind starts the save
 * flow once, possibly diverting to a purchase screen, otherwise running GalleryActionTask of kind
 * 8 through WatchAdHelper.
 */
package app.album.listener;

import android.view.View;

import app.billing.WatchAdHelper;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BlurManager;
import app.click.ClickGuard;

public final class AlbumGalleryClickListener implements View.OnClickListener{
  public final int kind;
  final public AlbumGalleryActivity activity;
  @Override
  final public void onClick(View view){
    switch (this.kind){
      case 0:
        activity.onBackPressed();
        break;
      default:
        if (!ClickGuard.isFastClick()) {
          // The isActive check and set happen together under activity.lock, so two quick clicks
          // cannot both get past it. Later clicks return while the flag is true.
          synchronized (activity.lock) {
            if (activity.isActive) {
              return;
            }
            activity.isActive = true;
          }

          // For project type 2 on the Background tab with a SmartPro blur, the purchase screen
          // opens instead. isActive is cleared so the button responds again.
          if (activity.projectType == 2) {
            Project project = BlurManager.getInstance().project;
            if (activity.getApplication().getString(R.string.Background)
                    .equals(activity.tvHeadline.getText())
                    && project.projectBlur.isSmartPro) {
              CommonUtils.startPurchaseActivity(activity, "BlurGallery");
              activity.isActive = false;
              return;
            }
          }
          WatchAdHelper.showWatchAdOrRun(activity, new GalleryActionTask(activity, 8), activity.btnSave);
        }
    }
  }

  public AlbumGalleryClickListener(AlbumGalleryActivity activity,int kind){
    this.kind = kind;
    switch (kind){
      case 0:
        this.activity = activity;
        break;
      default:
        this.activity = activity;
        break;
    }
  }
  
}
