package ads;

import android.app.Activity;

/**
 * Interstitial ads of the edit screens. No interstitial ad network is linked into this build, so
 * no ad is ever loaded and show reports that none was shown; callers then run their action
 * themselves.
 */
public class InterstitialAdManager {

    public interface Callback {
        void onAdClosed();
    }

    public static final InterstitialAdManager instance = new InterstitialAdManager();

    /**
     * Returns whether an ad was shown; the callback then runs when it is closed.
     */
    public boolean show(Activity activity, Callback callback) {
        return false;
    }
}
