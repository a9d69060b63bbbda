/*
 * Keeps the album activity for a tips dialog callback and declares no methods of its own.
 */
package app.callback3;

import app.dialog.AlbumTipsDialogView;
import com.velnoza.enhancefox.activity.AlbumActivity;

public class AlbumCallback implements AlbumTipsDialogView.AlbumTipsCallback {
    public final AlbumActivity activity;

    public AlbumCallback(AlbumActivity activity) {
        this.activity = activity;
    }
}
