/*
 * Handles the enhance dialog's rate choice by recording that rating began and when, then opening
 * the app's page in the market. Dismissing does nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.util.AppUtil;

import app.dialog4.EnhanceDialogs;

public class EnhanceVideoListener implements EnhanceDialogs.Callback {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoListener(EnhanceVideoActivity enhanceVideoActivity) {
        this.activity = enhanceVideoActivity;
    }

    @Override // app.dialog4.EnhanceDialogs.Callback
    public void onRate() {
        this.activity.isRating = true;
        this.activity.rateStartTime = System.currentTimeMillis();
        AppUtil.openInQqMarket(this.activity.getPackageName());
    }

    @Override // app.dialog4.EnhanceDialogs.Callback
    public void onDismiss() {
    }
}
