/*
 * Clears the activity's isDirty flag when a dialog is dismissed; the check before the write leaves
 * a clean activity untouched, and nothing else happens on dismiss.
 */
package app.callback3;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.RetouchActivity;

public class RetouchDismissListener implements DialogInterface.OnDismissListener {

    public final RetouchActivity activity;

    public RetouchDismissListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RetouchActivity activity = this.activity;
        if (activity.isDirty) {
            activity.isDirty = false;
        }

    }
}
