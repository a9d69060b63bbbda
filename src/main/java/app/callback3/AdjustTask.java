/*
 * Runs one of two follow-up steps for an adjust edit screen, chosen by kind. Kind 0 applies the
 * adjustment, and any other kind refreshes the preview while the screen is still alive.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;

public final class AdjustTask implements Runnable {
    private final AdjustCallback host;
    private final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AdjustCallback callback = this.host;
                // Applies only while the screen's mode is 0; in any other mode, kind 0 does
                // nothing.
                if (callback.activity.mode == 0) {
                    callback.activity.apply();
                }
                return;
            }
            default: {
                AdjustCallback callback = this.host;
                // Skips all view work for a finishing or destroyed activity, so nothing is drawn
                // into a screen that is going away.
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    callback.activity.refreshTexture();
                    callback.activity.whiteMaskView.setVisibility(View.INVISIBLE);
                    AdjustEditActivity.updateContrastMode(callback.activity);
                }
            }
        }
    }

    public AdjustTask(AdjustCallback host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
