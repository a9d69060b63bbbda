/*
 * Puts an action behind an ad for users without VIP; VIP users get the runnable at once. Others
 * see the save overlay around the anchor view unless SAVE_WATCH_AD_AUTO is set. When that flag is
 * set, or the overlay can't be added, showRewardAdOrRun tries a reward ad, then ActivityGate, and
 * finally runs the action itself.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.callback3.RunAfterAdRequest;
import app.gate.ActivityGate;
import app.permission.AdTipPolicy;
import app.permission.PermissionRequest;
import app.ui2.SaveWatchAdView;
import com.velnoza.enhancefox.util.SpUtil;
import rewardad.RewardAdManager;
import util.thread.DensityUtil;

public class WatchAdHelper {

    /**
     * One overlay reused by every call and detached through removeFromParent before each new add.
     */
    public static SaveWatchAdView watchAdView;
    // 展示广告
    public static void showWatchAdOrRun(Activity activity, Runnable showAdRunnable, View anchorView) {
        if(!VipManager.hasVip()) {
            boolean showSaveWatchAd = SpUtil.getBoolean2("SAVE_WATCH_AD_AUTO", false);
            boolean flag = false;
            if(!showSaveWatchAd) {
                final Rect screenRect = new Rect();
                anchorView.getGlobalVisibleRect(screenRect);
                // The anchor's on-screen rectangle becomes the mask's cut-out, with 8dp rounded
                // corners.
                final RectF rect = new RectF(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom);
                if(watchAdView == null) {
                    watchAdView = new SaveWatchAdView(activity);
                }
                // The new listener holds this activity and runnable, replacing the ones from
                // earlier calls.
                watchAdView.listener = new ActivityCallbackHolder(activity, showAdRunnable);
                final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
                watchAdView.removeFromParent();
                watchAdView.parent = contentView;
                watchAdView.binding.maskView.setRectF(rect);
                watchAdView.binding.maskView.setRoundRadius(DensityUtil.dpToPx(8));
                try {
                    contentView.addView(watchAdView);
                    watchAdView.bringToFront();
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If adding the overlay throws, the reward-ad path runs instead, so the action
                // still gets a route.
                if(!flag) {
                    showRewardAdOrRun(activity, showAdRunnable);
                }
            } else {
                showRewardAdOrRun(activity, showAdRunnable);
            }
            return;
        }
        showAdRunnable.run();
    }

    // 展示激励广告，如果展示失败，则直接run
    public static void showRewardAdOrRun(Context context, Runnable onClose) {
        // Any context that is not an Activity throws IllegalArgumentException.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("必须传入Activity");
        }

        Activity activity = (Activity) context;
        boolean rewardAdShown = false;
        // A reward ad is tried only when AdTipPolicy.needsRuntimePermission() is true. If none is
        // shown, ActivityGate is tried with code 7, and if that declines too, onClose runs at once
        // when it is non-null.
        if(AdTipPolicy.needsRuntimePermission()) {
            rewardAdShown = RewardAdManager.getInstance().showAd(activity,
                    new PermissionRequest(onClose, activity));
        }
        if (!rewardAdShown) {
            boolean show = ActivityGate.instance.showFromActivity(activity, new RunAfterAdRequest(onClose, 7));
            if(!show) {
                if (onClose != null) {
                    onClose.run();
                }
            }
        }
    }
}
