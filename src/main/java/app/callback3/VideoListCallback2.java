package app.callback3;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.VideoListAdapter;

public class VideoListCallback2 implements VideoListAdapter.VideoListener {
    public final AlbumVideoActivity activity;
    public VideoListCallback2(AlbumVideoActivity activity) {
        this.activity = activity;
    }


}
