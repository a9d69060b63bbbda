package app.callback;

/**
 * Told when the user confirms a dialog.
 */
public interface DialogCallback {
    void onConfirm();
}
