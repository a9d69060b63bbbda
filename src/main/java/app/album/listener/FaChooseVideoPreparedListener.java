/*
 * Responds when the choose screen's preview video is prepared. Kind 0 sizes the video view to its
 * current width while keeping the video's aspect ratio, then starts playback with the stored mute
 * state. It then centres contentLayout vertically in the space left under the top bar and
 * registers a VideoInfoListener. Any other kind hides the progress views shown by
 * AlbumFaChooseProgressRunnable and starts playback.
 */
package app.album.listener;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.util.AppUtils;

public final class FaChooseVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final AlbumFaChooseActivity activity;

    public FaChooseVideoPreparedListener(AlbumFaChooseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AlbumFaChooseActivity activity = this.activity;
        switch (kind) {
            case 0:
                if (mp != null) {
                    ViewGroup.LayoutParams layoutParams = activity.binding.videoView.getLayoutParams();
                    int viewWidth = activity.binding.videoView.getWidth();
                    // For example, a view 1080 wide playing a 1920x1080 video gets a height of
                    // 1080×1080/1920 = 607 with integer division.
                    int viewHeight = mp.getVideoHeight() * viewWidth / mp.getVideoWidth();
                    layoutParams.width = viewWidth;
                    layoutParams.height = viewHeight;
                    activity.binding.videoView.setLayoutParams(layoutParams);

                    activity.binding.videoView.start();
                    // Mute is reapplied after start, so playback follows activity.isMuted as set
                    // by the choose screen's mute toggle.
                    activity.binding.videoView.setMuted(activity.isMuted);

                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) activity.binding.contentLayout.getLayoutParams();
                    // For example, with a root of 2000, a top bar of 150, 30dp as 90px, a video of
                    // 607 and content of 500, the margin is (2000-150-90-607-500)/2 = 326. A
                    // negative result is clamped to 0.
                    int top = (activity.binding.rootLayout.getHeight() - activity.binding.topBar.getHeight() - AppUtils.dpToPx(30f) - viewHeight - activity.binding.contentLayout.getHeight()) / 2;
                    if (top < 0) {
                        top = 0;
                    }
                    layoutParams1.topMargin = top;
                    activity.binding.contentLayout.setLayoutParams(layoutParams1);

                    activity.binding.videoView.setOnInfoListener(new VideoInfoListener(activity, 0));
                }
                return;
            default:
                activity.binding.progressView.setVisibility(View.INVISIBLE);
                activity.binding.tvProgress.setVisibility(View.INVISIBLE);
                activity.binding.videoView.start();
                // Like kind 0, this restart reapplies the stored mute state.
                activity.binding.videoView.setMuted(activity.isMuted);
                return;
        }
    }
}
