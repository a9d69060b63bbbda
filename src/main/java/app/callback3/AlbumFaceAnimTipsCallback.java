/*
 * Implements the tips dialog callback with no behavior of its own; the constructor discards the
 * given activity.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AlbumActivity;
import app.dialog.AlbumFaceAnimTipsDialog;

public class AlbumFaceAnimTipsCallback implements AlbumFaceAnimTipsDialog.TipsCallback {
    public AlbumFaceAnimTipsCallback(AlbumActivity activity) {
    }
}
