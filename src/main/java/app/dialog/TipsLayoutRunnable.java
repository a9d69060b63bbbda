/*
 * Runs one of two deferred steps for a TipsDialogView, picked by type. Type 0, posted from
 * setupViews, sizes the four sample views to equal squares of half the screen width that remains
 * after AppUtils.dpToPx(50), then relayouts the tips layout. Any other type, scheduled by hide 500
 * ms after its animation starts, sets the content GONE, clears shown and, when a callback is set,
 * logs an analytics event.
 */
package app.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.callback3.AlbumActivityCallback;
import com.velnoza.enhancefox.util.AppUtils;

public final class TipsLayoutRunnable implements Runnable {
    /**
     * 0 for the sample sizing after setup, any other value for the end of a hide.
     */
    public final int type;
    public final TipsDialogView tipsView;

    public TipsLayoutRunnable(TipsDialogView tipsView, int i) {
        this.type = i;
        this.tipsView = tipsView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams;
        switch (this.type) {
            case 0:
                TipsDialogView tipsView = this.tipsView;
                // Rounded down: a 1440 screen width with 200 from dpToPx gives (1440 - 200) / 2 =
                // 620 per side.
                int screenWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f)) / 2;
                // Each sample is null-checked separately and given equal width and height, so
                // every sample present ends up square.
                if (tipsView.rightSample1 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsView.rightSample1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsView.rightSample1.setLayoutParams(layoutParams);
                    tipsView.rightSample1.requestLayout();
                }
                if (tipsView.rightSample2 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsView.rightSample2.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsView.rightSample2.setLayoutParams(layoutParams);
                    tipsView.rightSample2.requestLayout();
                }
                if (tipsView.mistakeSample1 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsView.mistakeSample1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsView.mistakeSample1.setLayoutParams(layoutParams);
                    tipsView.mistakeSample1.requestLayout();
                }
                if (tipsView.mistakeSample2 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsView.mistakeSample2.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsView.mistakeSample2.setLayoutParams(layoutParams);
                    tipsView.mistakeSample2.requestLayout();
                }
                Log.e("TipsDialogView", "initView: " + screenWidth + " " + AppUtils.getScreenWidth() + " " + tipsView.rightSample1.getWidth());
                if (tipsView.albumTipsLayout != null) {
                    tipsView.albumTipsLayout.requestLayout();
                    return;
                }
                return;
            default:
                TipsDialogView tipsView2 = this.tipsView;
                // showing was already cleared in hide; this step clears shown once the animation
                // has had its 500 ms.
                tipsView2.contentView.setVisibility(View.GONE);
                tipsView2.shown = false;
                // The callback is only tested for presence before the event is logged.
                if (tipsView2.callback4 != null) {
                    AlbumActivityCallback albumActivityCallback = (AlbumActivityCallback) tipsView2.callback4;
                    Analytics.logEvent("人像美颜_点击Tips_OK按钮", "2.8");
                    return;
                }
                return;
        }
    }
}
