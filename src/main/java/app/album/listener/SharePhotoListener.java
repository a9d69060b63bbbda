/*
 * Acts as the share adapter's photo-selection listener and as ShareManager's paths callback for
 * the share activity. onResult replaces the activity's selected photos.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.adapter.ShareAlbumPhotoAdapter;
import com.velnoza.enhancefox.manager.ShareManager;

import java.util.List;

public final class SharePhotoListener implements ShareAlbumPhotoAdapter.PhotoSelectionListener, ShareManager.PathsCallback {
    public final AlbumPhotoShareActivity activity;

    public SharePhotoListener(AlbumPhotoShareActivity albumPhotoShareActivity, int kind) {
        this.activity = albumPhotoShareActivity;
    }

    @Override
    public void onResult(List list) {
        BaseShareActivity baseShareActivity = this.activity;
        // The list is stored as passed, so later changes the caller makes to it show up in
        // selectedPhotos.
        baseShareActivity.selectedPhotos = list;
    }
}
