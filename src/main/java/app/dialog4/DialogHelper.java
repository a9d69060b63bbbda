package app.dialog4;

/**
 * Listener type of the cut page's dialogs.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Owner of a cut dialog; the dialog calls nothing on it. */
    public interface Listener {
    }
}
