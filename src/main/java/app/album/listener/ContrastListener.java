package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

/**
 * Callback2 with no behaviour. The activity argument is not stored.
 */
public class ContrastListener implements GlSFContrastView.Callback2 {

    public ContrastListener(AlbumSLEditActivity activity) {
    }

}
