package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

/**
 * ContrastCallback with no behaviour. The activity argument is not stored.
 */
public class ContrastListener implements GlSFContrastView.ContrastCallback {

    public ContrastListener(AlbumSLEditActivity activity) {
    }

}
