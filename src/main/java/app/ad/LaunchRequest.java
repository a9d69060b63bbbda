package app.ad;

/**
 * What to do once a screen ad shown for a request has closed.
 */
public interface LaunchRequest {
    void onAdClosed();
}
