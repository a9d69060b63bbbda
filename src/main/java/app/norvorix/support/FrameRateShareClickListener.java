/*
 * Handles clicks on the frame-rate share screen, with the integer mode picking one of four
 * actions. Mode 0 opens the video share dialog, mode 1 finishes the activity, and mode 2 shares
 * the activity's stored URI as video. Any other mode starts MainActivity. Each instance holds only
 * its mode and its owning activity.
 */
package app.norvorix.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;

import app.callback3.DismissListener;

import app.dialog4.VideoShareDialog;

import app.click.ClickGuard;

import app.share.ShareHelper;

public final class FrameRateShareClickListener implements View.OnClickListener {

    // Selects which action this listener performs
    public final int mode;
    public final FrameRateShareActivity activity;

    public FrameRateShareClickListener(FrameRateShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FrameRateShareActivity shareActivity = this.activity;
                int state = FrameRateShareActivity.INITIAL_STATE;
                // A repeated tap that ClickGuard treats as too fast does nothing, so two dialogs
                // are not stacked.
                if (!ClickGuard.isFastClick()) {
                    // The dialog is given the video path plus the player's current mute and
                    // playing states.
                    VideoShareDialog dialog = new VideoShareDialog(shareActivity, shareActivity.videoPath, true, shareActivity.binding.videoView.getMuteState(), shareActivity.binding.videoView.isPlaying());
                    dialog.setOnDismissListener(new DismissListener(shareActivity));
                    // The save callback (mode 1) writes the dialog's Boolean result back as the
                    // player's mute state. The share callback (mode 2) stores it in needsInit,
                    // which FrameRateShareTask mode 3 checks before it resumes playback.
                    dialog.onSaveClick = new FrameRateSharePanelCallback(shareActivity, 1);
                    dialog.onShareClick = new FrameRateSharePanelCallback(shareActivity, 2);
                    // Pause playback while the dialog is shown
                    if (shareActivity.binding.videoView.isPlaying()) {
                        shareActivity.binding.videoView.pause();
                    }
                    dialog.show();
                }

                return;
            case 1:
                Activity current = this.activity;
                state = FrameRateShareActivity.INITIAL_STATE;
                current.finish();
                return;
            case 2:
                FrameRateShareActivity owner = this.activity;
                state = FrameRateShareActivity.INITIAL_STATE;

                try {
                    ShareHelper builder = new ShareHelper(owner, 2);
                    builder.shareUri = owner.shareUri;
                    builder.contentType = "video/*";
                    builder.share();
                } catch (Exception e) {
                    // Any exception thrown while building or sending the share shows the generic
                    // error string instead of propagating.
                    ToastUtil.showToastResource(R.string.error);
                }
                return;
            // This branch covers every mode other than 0, 1 and 2. Unlike mode 1, it leaves this
            // activity open beneath MainActivity.
            default:
                owner = this.activity;
                state = FrameRateShareActivity.INITIAL_STATE;
                owner.startActivity(new Intent(owner, MainActivity.class));
        }
    }
}
