package app.callback3;

import app.ad.LaunchRequest;

/**
 * Hands a runnable to a screen ad: the runnable runs once the ad has closed. kind names the caller
 * (6 album show, 7 watch-ad and permission flows, 8 debounced view clicks).
 */
public final class RunAfterAdRequest implements LaunchRequest {
    public final Runnable runnable;
    public final int kind;

    public RunAfterAdRequest(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void onAdClosed() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
