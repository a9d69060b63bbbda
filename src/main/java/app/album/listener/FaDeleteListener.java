/*
 * Confirms removal of the FA result on the finish screen and returns to AlbumShowActivity;
 * cancel() does nothing.
 */
package app.album.listener;

import android.content.Intent;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.callback4.Cancelable;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;

public class FaDeleteListener implements Cancelable {
    public final AlbumFaFinishActivity activity;

    public FaDeleteListener(AlbumFaFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        Analytics.sendEvent("照片扫描_编辑页_FA_删除", "3.1");
        Intent intent = new Intent(activity, AlbumShowActivity.class);
        // The FA id is set to -1 before the album is saved, so the saved project carries the
        // cleared id. Navigation and finish() follow the save request.
        activity.albumPhoto.updateFaId(-1L);
        ProjectDataManager.getInstance().saveProjectAsync(activity.album);
        activity.startActivity(intent);
        ActivityAlbumFaFinishBinding binding = activity.binding;
        if (binding != null) {
            binding.faView.setBitmap(null);
        }
        activity.finish();
    }

    @Override
    public void cancel() {

    }
}
