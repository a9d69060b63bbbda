package app.dialog4;

import android.content.Context;

/**
 * Base of the app's small dialogs: app.dialog3's dialog frame, with the listener types their
 * buttons hand the click to. A button with no listener only closes its dialog.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends app.dialog3.BaseDialog<T> {
    public BaseDialog(Context context) {
        super(context);
    }

    /** A button's action; the listener closes the dialog itself. */
    public interface DialogListener {
        void onConfirm();
    }

    /** An action run once the dialog's choice is made. */
    public interface Callback extends DialogListener {
        void onDismissed();

        @Override
        default void onConfirm() {
            onDismissed();
        }
    }
}
