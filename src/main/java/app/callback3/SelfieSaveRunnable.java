/*
 * Runnable for the selfie screen whose work depends on kind. Kind 0 writes the enhance manager's
 * blank bitmap as a time-stamped PNG in the media temp directory and records the path on the
 * owner's activity. Every other kind hides the activity's top loading view.
 */
package app.callback3;

import android.view.View;

import app.enhance.EnhanceManager;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.util.BitmapFileUtil;
import com.velnoza.enhancefox.util.MediaUtil;

/**
 * Runs one of two selfie tasks, chosen by {@link #kind}.
 */
public final class SelfieSaveRunnable implements Runnable {
    public final int kind;
    public final SelfieActivity.SelfieCallback owner;

    public SelfieSaveRunnable(SelfieActivity.SelfieCallback selfieCallback, int kindID)
    {
        this.kind = kindID;
        this.owner = selfieCallback;
    }

    // Behaviors
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The file name is a timestamp plus ".png", placed directly after
                // MediaUtil.tempDir.
                String savePathRef = MediaUtil.tempDir + BitmapFileUtil.createTimeStampName() + ".png";
                if (BitmapFileUtil.saveBitmapAsPng(EnhanceManager.getInstance().getBlankBitmap(),
                                                   savePathRef))
                {
                    // resultPath is left unchanged when the save reports failure.
                    this.owner.activity.resultPath = savePathRef;
                }
                return;
            default:
                final SelfieActivity.SelfieCallback selfieCallback = this.owner;
                // Skipped once the activity is finishing or destroyed, so a late run does not
                // touch a view that is going away.
                if (!selfieCallback.activity.isDestroyed() && !selfieCallback.activity.isFinishing()) {
                    selfieCallback.activity.topLoading.setVisibility(View.INVISIBLE);
                }
        }
    }
}
