/*
 * Holds the enhance edit activity for a confirm dialog listener; no listener methods are
 * overridden here.
 */
package app.callback3;

import app.dialog4.ConfirmDialog;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public class EnhanceEditListener implements ConfirmDialog.Listener {

    public final EnhanceEditActivity activity;

    public EnhanceEditListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }
}
