/*
 * Handles the ad SDK's express-ad interaction and render events for a BannerAdHandler. It acts
 * like AdListener, except that it has no dismiss callback and logs a render failure as a
 * millisecond timestamp instead of the message and code.
 */
package ad.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.dialog.DispatchRunnable;

public class ExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final BannerAdHandler handler;
    public final Activity activity;
    
    public ExpressAdListener(BannerAdHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }
    
    @Override
    public void onAdClicked(View view, int type) {
        Log.e("BannerAdHandler", "onAdClicked: ");
    }
    
    @Override
    public void onAdShow(View view, int type) {
        Log.e("BannerAdHandler", "onAdShow: ");
    }
    
    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("BannerAdHandler", "render fail:" + (System.currentTimeMillis() - 0L));
    }
    
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // 在渲染成功回调时展示广告
        Log.e("BannerAdHandler", "render suc:" + activity.toString());
        // Dispatch is skipped when the handler's activity is null; otherwise the rendered view and
        // handler go to a DispatchRunnable queued on that activity's UI thread.
        if (handler.activity != null) {
            handler.activity.runOnUiThread(new DispatchRunnable(handler, view));
        }
    }
}
