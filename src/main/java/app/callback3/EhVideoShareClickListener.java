/*
 * Click listener for the enhanced-video result screen, where action chooses what a click does.
 * Action 0 opens the save-and-share panel, 1 finishes the activity, 2 shares the video through
 * ShareHelper, 3 starts MainActivity, and any other value shows a loading dialog. Every branch
 * works on the single EhVideoShareActivity given at construction.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.billing.Analytics;
import app.click.ClickGuard;
import app.dialog4.TitledLoadingDialog;
import app.dialog4.VideoShareDialog;
import app.share.ShareHelper;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;

public final class EhVideoShareClickListener implements View.OnClickListener {
    public final int action;
    public final EhVideoShareActivity activity;

    public EhVideoShareClickListener(EhVideoShareActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                EhVideoShareActivity activity = this.activity;
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The panel is built with the current mute and playing states, read before the
                // video is paused below, so it receives whether playback was running.
                VideoShareDialog VideoSharePanel = new VideoShareDialog(activity, activity.videoPath, true, activity.binding.videoView.getMuteState(), activity.binding.videoView.isPlaying());
                VideoSharePanel.setOnDismissListener(new DismissListener(activity));
                // Save and share in the panel go to SharePanelCallback actions 1 and 2, and
                // dismissing the panel goes to DismissListener.
                VideoSharePanel.onSaveClick = new SharePanelCallback(activity, 1);
                VideoSharePanel.onShareClick = new SharePanelCallback(activity, 2);
                if (activity.binding.videoView.isPlaying()) {
                    activity.binding.videoView.pause();
                }
                VideoSharePanel.show();
                return;
            }
            case 1: {
                Activity activity = this.activity;
                Analytics.sendEvent("视频增强_完成页_返回", "3.7");
                activity.finish();
                return;
            }
            case 2: {
                EhVideoShareActivity activity = this.activity;
                Analytics.sendEvent("视频增强_完成页_分享", "3.7");
                // Any exception while building or running the share shows the generic error toast
                // instead of propagating.
                try {
                    ShareHelper s = new ShareHelper(activity, 2);
                    s.shareUri = activity.videoShareUri;
                    s.contentType = "video/*";
                    s.share();
                    return;
                } catch (Exception e) {
                    ToastUtil.showToastResource(R.string.error);
                    return;
                }
            }
            case 3: {
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity, MainActivity.class));
                return;
            }
            default: {
                EhVideoShareActivity activity = this.activity;
                // The loading dialog is created on first use and stored in shareHandler, so later
                // clicks reuse the same instance.
                if (activity.shareHandler == null) {
                    activity.shareHandler = new TitledLoadingDialog(activity);
                }
                activity.shareHandler.show();
            }
        }
    }
}
