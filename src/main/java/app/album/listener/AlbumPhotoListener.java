/*
 * Holds the album detail activity as the photo adapter's select listener. The class declares no
 * callback bodies of its own.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;

public class AlbumPhotoListener implements AlbumPhotoAdapter.OnPhotoSelectListener {
    public final AlbumDetailActivity activity;

    public AlbumPhotoListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }
}
