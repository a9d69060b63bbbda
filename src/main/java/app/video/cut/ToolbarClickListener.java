/*
 * Dispatches cut-page clicks by the action code given at construction: close, open the purchase
 * page, start the cut, or toggle playback. Closing and cutting both hand a CutTaskRunnable to
 * releasePlayer as the follow-up step, codes 2 and 3 respectively.
 */
package app.video.cut;

import android.view.View;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.cn.R;

import java.util.Objects;

import app.billing.Analytics;
import app.dialog4.ViewHelper;
import app.task3.GlobalFlags;
import app.util3.CommonUtils;

/**
 * Click handler for the cut page; {@code action} selects which button was clicked.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final CutActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CutActivity activity = this.activity;
                Objects.requireNonNull(activity);
                // The global flag is set before the player is released; CutTaskRunnable code 2
                // then finishes the activity.
                GlobalFlags.isDebug = true;
                activity.releasePlayer(new CutTaskRunnable(activity, 2));
                return;
            case 1:
                CutActivity activity2 = this.activity;
                Objects.requireNonNull(activity2);
                Analytics.sendEvent("插帧补帧_裁剪页_pro", "4.9");
                CommonUtils.startPurchaseActivity(activity2, "FrameRateCutPage");
                return;
            case 2:
                CutActivity activity3 = this.activity;
                // Times are in microseconds, and the cut must last 1 to 600 seconds. For example,
                // start 2,000,000 and end 2,500,000 give 0.5 s, which shows the tip instead of
                // cutting.
                float durationSec = ((float) (activity3.endTime - activity3.startTime)) / 1000000.0f;
                if (durationSec < 1.0f || durationSec > 600.0f) {
                    Analytics.sendEvent("插帧补帧_裁剪页_视频时长限制弹窗", "4.9");
                    new ViewHelper(activity3, activity3.getString(R.string.video_cut_tip2)).show();
                    return;
                }
                CutActivity activity4 = this.activity;
                // With the player initialized, the transcode path runs: release, then
                // CutTaskRunnable 3, which leads to the exporter. Otherwise the selected range
                // goes straight to the frame rate page with the source file path.
                if (activity4.playerInited) {
                    // The mask covers the page until the transcode dialog appears.
                    activity4.binding.toolbarLayout.setVisibility(View.VISIBLE);
                    activity4.releasePlayer(new CutTaskRunnable(activity4, 3));
                    return;
                }
                CutActivity activity5 = this.activity;
                activity5.startFrameRateActivity(activity5.videoSource.filePath, activity5.startTime, activity5.endTime);
                return;
            default:
                CutActivity activity6 = this.activity;
                // When not playing, this loops playback from the last stored position to the cut
                // end and hides the play icon; when playing, it pauses instead. With no session,
                // nothing happens.
                if (activity6.playerSession == null || !activity6.playerSession.isPlaying()) {
                    long seekTime = activity6.currentPosition;
                    RunnableTask session = activity6.playerSession;
                    if (session != null) {
                        session.player.playLooped(seekTime, activity6.endTime, 0, 0L, false);
                        activity6.binding.playIcon.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                activity6.pausePlayer();
        }
    }

    public ToolbarClickListener(CutActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
