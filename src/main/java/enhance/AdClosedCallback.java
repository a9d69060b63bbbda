package enhance;

import ads.InterstitialAdManager;

/**
 * Runs the action once the interstitial ad of the given placement is closed.
 */
public final class AdClosedCallback implements InterstitialAdManager.Callback {
    public final Runnable action;
    public final int placement;

    public AdClosedCallback(Runnable action, int placement) {
        this.action = action;
        this.placement = placement;
    }

    @Override
    public void onAdClosed() {
        if (action != null) {
            action.run();
        }
    }
}
