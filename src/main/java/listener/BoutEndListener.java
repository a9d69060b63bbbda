package listener;

/**
 * Told whether the server accepted the end of a chat bout.
 */
public interface BoutEndListener {
    void onResult(boolean success);
}
