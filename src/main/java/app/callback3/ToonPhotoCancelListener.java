/*
 * Tutorial callback for the toon photo screen: confirming calls confirmCancel on the activity, and
 * canceling does nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import app.dialog4.TutorialActions;

public class ToonPhotoCancelListener implements TutorialActions.Callback {
    public final ToonPhotoActivity activity;

    public ToonPhotoCancelListener(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ToonPhotoActivity activity = this.activity;
        activity.confirmCancel();
    }

    @Override
    public void onCancel() {
    }
}
