/*
 * Routes a click to one of two static handlers on TutorialActions, passing the target and the
 * clicked view. Mode 0 picks handlePrimary and any other mode picks handleSecondary.
 */
package app.dialog4;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int mode;
    public final TutorialActions dialog;

    public DelegatingClickListener(TutorialActions dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                TutorialActions.handlePrimary(dialog, v);
                break;
            default:
                TutorialActions.handleSecondary(dialog, v);
                break;
        }
    }
}
