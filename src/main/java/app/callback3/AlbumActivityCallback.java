/*
 * A tips-dialog callback built from an album activity; it keeps no reference to that activity.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AlbumActivity;
import app.dialog.TipsDialogView;

public class AlbumActivityCallback implements TipsDialogView.TipsCallback {
    public AlbumActivityCallback(AlbumActivity activity) {
    }
}
