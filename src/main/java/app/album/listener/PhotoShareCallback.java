package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.manager.ShareManager;

import java.util.List;

/**
 * Receives the files of a photo share that go into the upload and keeps them on the activity.
 */
public final class PhotoShareCallback implements ShareManager.PathsCallback {
    public final AlbumPhotoShareActivity activity;
    public final int kind;

    public PhotoShareCallback(AlbumPhotoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(List list) {
        activity.paths = list;
    }
}
