/*
 * Listens for the render outcome of a native express ad on behalf of BannerAdActivity. It logs how
 * long rendering took since the activity's lastLoadTime and, on success, places the rendered view
 * into the activity's ad container.
 */
package app.callback3;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velnoza.enhancefox.activity.BannerAdActivity;

public class BannerAdRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final BannerAdActivity activity;

    public BannerAdRenderListener(BannerAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(View view, int i) {

    }

    @Override
    public void onAdShow(View view, int i) {

    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - activity.lastLoadTime));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - activity.lastLoadTime));
        // Clears any earlier ad first, so the container holds only the newly rendered view.
        activity.adLayout.removeAllViews();
        activity.adLayout.addView(view);
    }
}
