/*
 * Connects two callbacks to an album detail activity. A share-path result is stored in the
 * activity's sharePaths field, and confirming the prompt opens the app's settings screen through
 * PermissionHelper.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.PermissionHelper;
import app.dialog4.ProgressListener;

import java.util.List;
import java.util.Objects;

public final class DetailActionCallback implements ShareManager.PathsCallback, ProgressListener.ProgressCallback {
    public final AlbumDetailActivity activity;

    /**
     * The type argument is not kept, so one instance serves both callback interfaces.
     */
    public DetailActionCallback(AlbumDetailActivity albumDetailActivity, int type) {
        this.activity = albumDetailActivity;
    }

    @Override
    public void onResult(List list) {
        BaseShareActivity activity = this.activity;
        // The list is assigned as given and replaces any earlier paths.
        activity.sharePaths = list;
    }

    @Override
    public void onConfirm() {
        AlbumDetailActivity activity = this.activity;
        Objects.requireNonNull(activity);
        PermissionHelper.openAppSettings(activity);
    }

    /**
     * Closing the permission question needs nothing more; the dialog closes itself.
     */
    @Override
    public void cancel() {
    }
}
