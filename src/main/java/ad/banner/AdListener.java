/*
 * Receives the ad SDK's interaction and render callbacks for one banner express ad on behalf of a
 * BannerAdHandler. Every callback except a successful render only logs, while onRenderSuccess
 * hands the rendered view and the handler to a DispatchRunnable on the handler activity's UI
 * thread.
 */
package ad.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.dialog.DispatchRunnable;

public class AdListener implements TTNativeExpressAd.AdInteractionListener {
    public final BannerAdHandler handler;
    public final Activity activity;
    
    public AdListener(BannerAdHandler handler, Activity activity) {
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
    public void onAdDismiss() {
        Log.e("BannerAdHandler", "onAdDismiss: ");
    }
    
    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("BannerAdHandler", "onRenderFail: " + msg + " " + code);
    }
    
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // 在渲染成功回调时展示广告
        Log.e("BannerAdHandler", "onRenderSuccess: " + activity.toString());
        // The check reads the handler's activity, not the activity field logged above, and skips
        // dispatch when it is null; runOnUiThread runs the task at once when already on the UI
        // thread and queues it there otherwise.
        if (handler.activity != null) {
            handler.activity.runOnUiThread(new DispatchRunnable(handler, view));
        }
    }
}
