/*
 * Handles the two buttons of PrivacyStep1Dialog: action 0 only dismisses, any other code dismisses
 * and then calls the dialog's callback.
 */
package app.dialog2;

import android.view.View;

import app.callback3.PrivacyResetTask;

// 显式使用callback
public final class PrivacyStep1Listener implements  View.OnClickListener {
    public final PrivacyStep1Dialog dialog;
    public final int action;

    public PrivacyStep1Listener(PrivacyStep1Dialog dialog_, int action_) {
        this.dialog = dialog_;
        this.action = action_;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: this.dialog.dismiss(); return;
            default:
                PrivacyStep1Dialog privacyStep1Dialog = this.dialog;
                privacyStep1Dialog.dismiss();
                PrivacyStep1Dialog.PrivacyStep1Callback callback = privacyStep1Dialog.callback;
                // A null callback skips confirmation; a non-null one must be a PrivacyResetTask or
                // the cast throws ClassCastException.
                if (callback != null) {
                    ((PrivacyResetTask)callback).onConfirm();
                }

        }
    }

}
