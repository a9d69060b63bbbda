/*
 * Links the video crop bar to the enhance video activity. Moving either edge stores the new start
 * or end time and refreshes the crop range, and dragging the cursor pauses and seeks. Lifting the
 * finger resumes playback from the cursor to the crop end.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.VideoCropProgressView;

public class VideoCropListener implements VideoCropProgressView.VideoCropMoveListener {
    public final EnhanceVideoActivity activity;

    public VideoCropListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftChanged(long time) {
        activity.cropStartTime = time;
        activity.updateCropRange();
    }

    @Override
    public void onRightChanged(long time) {
        activity.cropEndTime = time;
        activity.updateCropRange();
    }

    @Override
    public void onPositionChanged(long time) {
        activity.pauseVideo();
        activity.currentTime = time;
        if (activity.player != null) {
            activity.player.seekTo(time);
        }
    }

    @Override
    public void onTouchEnd() {
        long seekPosition = activity.currentTime;
        // seeking is cleared even without a player; the play button is hidden only when playback
        // starts.
        activity.seeking = false;
        if (activity.player != null) {
            activity.player.play(seekPosition, activity.cropEndTime);
            activity.binding.playBtn.setVisibility(View.GONE);
        }
    }
}
