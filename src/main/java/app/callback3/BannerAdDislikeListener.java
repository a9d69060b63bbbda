package app.callback3;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.velnoza.enhancefox.activity.BannerAdActivity;

/**
 * The banner's "not interested" menu: whatever option is picked, the banner is removed.
 */
public class BannerAdDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final BannerAdActivity activity;

    public BannerAdDislikeListener(BannerAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        activity.adLayout.removeAllViews();
    }

    @Override
    public void onCancel() {
    }
}
