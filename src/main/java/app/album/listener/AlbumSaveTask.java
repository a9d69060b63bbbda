/*
 * Saves the given photos to the gallery, then updates the detail screen. Kind 0 copies each
 * photo's edited file into the gallery as jpeg and posts a kind 1 copy of itself to the main
 * thread. Kind 1 records the save count, dismisses the saving dialog, shows the saved tip briefly
 * and clears the selection.
 */
package app.album.listener;

import android.view.View;

import app.billing.AlbumSession;
import app.billing.VipManager;
import app.dialog4.SaveLoadingDialog;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SavedDialogUtil;
import com.velnoza.enhancefox.util.SpUtil;

import java.io.File;
import java.util.List;

public final class AlbumSaveTask implements Runnable{
  public final int kind;
  final public AlbumDetailActivity activity;
  public final List photos;
  @Override
  final public void run(){
    switch (this.kind){
      case 0:
        // The raw list is cast to AlbumPhoto elements, and each editPath is handed to MediaUtil
        // with the "jpeg" type.
        for (AlbumPhoto photo : (List<AlbumPhoto>) photos) {
          File file = new File(photo.editPath);
          MediaUtil.saveFileToGallery(activity, file, "jpeg");
        }

        HandlerUtil.runOnMainDelayed(new AlbumSaveTask(activity, photos,1), 0);
        break;
      default:
        if (activity.isDestroyed() || activity.isFinishing()) {
          return;
        }
        AlbumSession.getInstance();
        // The size is read before photos is cleared below; read afterwards it would always be 0.
        int size = photos.size();
        // count saved photos for users without VIP
        if (!VipManager.isVipNow()) {
          // The stored SCAN_SAVE_TIME grows by the number saved, e.g. a stored 5 plus 3 photos
          // gives 8.
          SpUtil.putInt2("SCAN_SAVE_TIME", SpUtil.getInt2("SCAN_SAVE_TIME", 0) + size);
        }
        // The dialog is created when absent only so that dismiss() has an object to act on.
        if (activity.saveDialog == null) {
          activity.saveDialog = new SaveLoadingDialog(activity);
        }
        activity.saveDialog.dismiss();

        if (activity.binding != null && !activity.isDestroyed() && !activity.isFinishing()) {
          if (activity.savedTipLayout == null) {
            activity.savedTipLayout = SavedDialogUtil.addSavedDialog(activity, activity.binding.root);
          }
          activity.savedTipLayout.setVisibility(View.VISIBLE);
          // AlbumDetailTask kind 4 hides the tip again after 1000 ms.
          activity.savedTipLayout.postDelayed(new AlbumDetailTask(activity, 4), 1000);
        }

        // 清空选中的数量
        photos.clear();
        // photos is the same list object the caller passed in, so the clear above empties the
        // caller's list too, before selection mode is turned off.
        activity.updateSelectMode(false);
    }
  }

  public AlbumSaveTask(AlbumDetailActivity activity,List photos,int kind){
    this.kind = kind;
    switch (kind){
      case 0:
        this.activity = activity;
        this.photos = photos;
        break;
      default:
        this.activity = activity;
        this.photos = photos;
        break;
    }
  }
  
}
