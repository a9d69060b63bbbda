/*
 * Discards a music album result in two steps. Mode 0 deletes the activity's temp file wherever it
 * runs and then posts mode 1 to the main thread. Mode 1, or any other value, finishes the
 * activity.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.utils.FileUtil;

public final class MusicAlbumDiscardTask implements Runnable {

    public final int mode;
    public final MusicAlbumFinishActivity.FinishCallback owner;

    public MusicAlbumDiscardTask(MusicAlbumFinishActivity.FinishCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MusicAlbumFinishActivity.FinishCallback owner = this.owner;
                FileUtil.delete(owner.outer.tempPath);
                // Finishing is posted only after the delete has returned, so the activity closes
                // after its temp file is removed.
                HandlerUtil.runOnMainDelayed(new MusicAlbumDiscardTask(owner, 1), 0);
                break;
            }
            default:
                this.owner.outer.finish();
                break;
        }
    }
}
