/*
 * After a guide page's muted video is prepared, this listener clears that page's videoLoading slot
 * and shows the video rewound to the start. It hides the shared loading view only if that page is
 * the one currently displayed.
 */
package app.callback3;

import android.media.MediaPlayer;
import android.view.View;

import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

public final class GuideVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final GuideActivity activity;
    public final int index;
    public final MutedVideoView videoView;

    public GuideVideoPreparedListener(GuideActivity activity, int index, MutedVideoView videoView) {
        this.activity = activity;
        this.index = index;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        GuideActivity activity = this.activity;
        int index = this.index;
        MutedVideoView videoView = this.videoView;
        activity.videoLoading[index] = false;
        videoView.setVisibility(View.VISIBLE);
        videoView.seekTo(0);
        // Without this check, a video finishing on a background page would hide the spinner for a
        // page that is still loading.
        if (activity.currentPage == index) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
