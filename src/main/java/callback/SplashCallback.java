package callback;

/**
 * Told when the splash view's skip button is tapped.
 */
public interface SplashCallback {
    void onClick();
}
