/*
 * Implements the retouch tips callback for the album screen; the constructor ignores its activity
 * and keeps no state.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AlbumActivity;
import app.dialog.RetouchTipsDialog;

//弹窗的回调
public class AlbumDialogListener implements RetouchTipsDialog.RetouchTipsCallback {
    public AlbumDialogListener(AlbumActivity activity) {

    }
}
