package callback;

/**
 * Base of the manager callbacks: told when the request fails.
 */
public interface BaseCallback {
    void onError();
}
