/*
 * Mirrors PrivacyStep1Listener for the second step: action 0 dismisses, any other code dismisses
 * and then calls the stored callback.
 */
package app.dialog2;

import android.view.View;

import app.callback3.PrivacyResetTask;

public final class PrivacyStep2Listener implements  View.OnClickListener {
    public final PrivacyStep2Dialog dialog;
    public final int action;

    public PrivacyStep2Listener(PrivacyStep2Dialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: this.dialog.dismiss();return;
            default:
                PrivacyStep2Dialog privacyStep1Dialog = this.dialog;
                privacyStep1Dialog.dismiss();
                PrivacyStep1Dialog.PrivacyStep1Callback callback = privacyStep1Dialog.callback;
                // Skipped when no callback was given; otherwise the callback must be a
                // PrivacyResetTask, as the cast requires.
                if (callback != null) {
                    ((PrivacyResetTask)callback).onConfirm();
                }

        }
    }

}
