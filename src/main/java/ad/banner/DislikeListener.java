/*
 * Reacts to the user's choice in the ad dislike dialog for a BannerAdHandler: a selection empties
 * the handler's ad layout, while show and cancel only log.
 */
package ad.banner;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * <i>选择不喜欢后的监听器</i>
 */
public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final BannerAdHandler handler;
    
    public DislikeListener(BannerAdHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onSelected(int position, String message, boolean isFilterOption) {
        // adLayout stays null when findViewById found no ad container in the activity.
        if (handler.adLayout != null) {
            // 动态布局用户选择后,移除广告布局
            handler.adLayout.removeAllViews();
        }
    }
    
    @Override
    public void onShow() {
        Log.e("BannerAdHandler", "onShow: ");
    }
    
    @Override
    public void onCancel() {
        Log.e("BannerAdHandler", "onCancel: ");
    }
}
