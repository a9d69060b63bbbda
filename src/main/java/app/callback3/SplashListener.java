/*
 * Stores the splash activity as a PrivacyDialogCallback and overrides nothing, so every callback
 * uses the interface's own default body.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SplashActivity;
import app.dialog2.PrivacyDialog;

public class SplashListener implements PrivacyDialog.PrivacyDialogCallback {
    public final SplashActivity activity;

    public SplashListener(SplashActivity activity) {
        this.activity = activity;
    }
}
