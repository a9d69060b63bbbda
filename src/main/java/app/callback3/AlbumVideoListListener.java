/*
 * Registers an AlbumVideoActivity as the video list adapter's listener; the class only stores that
 * activity and adds no callbacks.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.VideoListAdapter;

public class AlbumVideoListListener implements VideoListAdapter.VideoListener {
    public final AlbumVideoActivity activity;
    public AlbumVideoListListener(AlbumVideoActivity activity) {
        this.activity = activity;
    }


}
