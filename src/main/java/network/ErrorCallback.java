package network;

/**
 * Told when a request fails.
 */
public interface ErrorCallback {
    void onError();
}
