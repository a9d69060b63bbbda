/*
 * Runs one of two UI-thread steps for the AD edit activity, chosen by kind. Kind 0 clears the
 * filter texture and loading views. Kind 1, and any other value, applies the optimisation.
 * AdEditListener creates it with kind 1.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;

public final class AdEditTask implements Runnable
{
    public final int kind;
    public final AdEditListener owner;

    public AdEditTask(AdEditListener owner, int i)
    {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run()
    {

        switch (this.kind) {
            case 0 -> {
                AdEditListener ownerRef = this.owner;

                // The liveness check is repeated here because the activity may have closed between
                // posting this task and running it.
                if (ownerRef.activity.isFinishing() || ownerRef.activity.isDestroyed()) {
                    return;
                }

                ownerRef.activity.resetFilterTexture();
                // INVISIBLE hides these views but keeps their layout space, unlike GONE.
                ownerRef.activity.topLoading.setVisibility(View.INVISIBLE);
                ownerRef.activity.whiteMaskView.setVisibility(View.INVISIBLE);
                AlbumADEditActivity.resetContrastLine(ownerRef.activity);
            }
            default -> {
                AlbumADEditActivity activity3 = this.owner.activity;

                // The optimisation applies only in mode 0; in any other mode the call is dropped.
                if (activity3.currentMode != 0) {
                    return;
                }

                activity3.applyOptimise();
            }
        }
    }
}
