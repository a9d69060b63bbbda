/*
 * Answers the confirm dialog that ToonServerResultTask builds and shows for the toon screen; only
 * its two buttons act.
 */
package app.callback3;

import app.dialog4.ConfirmDialog;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

public class ToonServerFailedCallback implements ConfirmDialog.Callback {
    public final ToonPhotoActivity activity;

    public ToonServerFailedCallback(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Showing and closing need no work here; the button handlers carry all effects.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {

    }

    /**
     * Confirming leaves the edit screen. Cancelling returns to tab 0.
     */
    @Override
    public void onPositive() {
        ToonPhotoActivity.exitEdit(activity);
    }

    @Override
    public void onNegative() {
        activity.showTab(0);
    }
}
