package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.manager.ShareManager;

import java.util.List;

/**
 * Holds the album detail screen for its callbacks. Kind 0 receives the files of a share that go
 * into the upload.
 */
public final class AlbumDetailHolder implements ShareManager.PathsCallback {
    public final AlbumDetailActivity activity;
    public final int kind;

    public AlbumDetailHolder(AlbumDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(List list) {
        activity.paths = list;
    }
}
