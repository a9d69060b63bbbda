package app.dialog4;

/**
 * Holder of the store-button callback that MainOptionDialog hands its click to.
 */
public final class ExportDialog {
    private ExportDialog() {
    }

    /** The open-in-store button was pressed. */
    public interface Callback {
        void onClick();
    }
}
