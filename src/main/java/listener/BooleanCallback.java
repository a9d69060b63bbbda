package listener;

/**
 * The end of one support-chat request; the flag is the request's result (for the network
 * callbacks, true means it failed).
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
