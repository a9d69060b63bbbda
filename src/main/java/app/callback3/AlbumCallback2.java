package app.callback3;

import com.velnoza.enhancefox.activity.AlbumActivity;
import app.dialog.AlbumFaceAnimTipsDialog;

/**
 * Implements the tips callback with no overrides; the activity argument is not stored.
 */
public class AlbumCallback2 implements AlbumFaceAnimTipsDialog.TipsCallback {
    public AlbumCallback2(AlbumActivity activity) {
    }
}
