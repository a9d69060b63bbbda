/*
 * Finish callback for the album screen's dialog. It does not keep the activity it is given, and
 * onFinish does nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

public class AlbumDialogFinishListener implements BaseDialogView.FinishCallback {
    public AlbumDialogFinishListener(AlbumActivity activity) {
    }

    @Override
    public void onFinish() {
    }
}
