/*
 * Acts as a one-shot dialog finish callback for AlbumVideoActivity: the first onFinish while the
 * activity is alive clears active, and every later call returns early because the flag stays
 * false.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

public class AlbumVideoFinishListener implements BaseDialogView.FinishCallback {
    public final AlbumVideoActivity activity;
    public boolean active;
    public AlbumVideoFinishListener(AlbumVideoActivity activity){
        this.activity = activity;
        active = true;
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing() || activity.isDestroyed() || !active) {
            return;
        }
        active = false;
    }

}
