/*
 * Closes the collage finish screen in two steps: mode 0 deletes the temporary file and queues mode
 * 1 through HandlerUtil, and mode 1 finishes the activity.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.utils.FileUtil;

public final class FinishTask implements Runnable {
    public final CollageFinishActivity.Owner owner;
    public final int mode;
    @Override
    public final void run() {
        switch (mode) {
            case 0:{
                CollageFinishActivity.Owner owner = this.owner;
                FileUtil.deleteFile(owner.activity.tempFile);
                // Finishing is posted with zero delay instead of being called directly, so it runs
                // as a separate step after the deletion.
                HandlerUtil.runOnMainDelayed(new FinishTask(owner,1), 0L);
                break;
            }
            default:{
                this.owner.activity.finish();
            }
        }
    }
    public FinishTask(CollageFinishActivity.Owner owner, int mode) {
        this.mode = mode;
        {
            this.owner = owner;
        }
    }
}
