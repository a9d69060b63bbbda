/*
 * Runs one of two steps on the face-animation finish screen by action code. Code 0 hides the saved
 * tip if that view exists, and any other code starts the video.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;

public final class FaceAnimRunnable implements Runnable {
    public final int action;
    public final FaceAnimFinishActivity activity;

    public FaceAnimRunnable(FaceAnimFinishActivity faceAnimFinishActivity, int i) {
        this.action = i;
        this.activity = faceAnimFinishActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                View view = this.activity.savedTipView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                FaceAnimFinishActivity faceAnimFinishActivity = this.activity;
                // The video starts only while the activity is live and binding is non-null. Its
                // mute state then follows the mute button's selected state, so playback matches
                // what the button shows.
                if (!faceAnimFinishActivity.isFinishing() && !faceAnimFinishActivity.isDestroyed() && faceAnimFinishActivity.binding != null) {
                    faceAnimFinishActivity.binding.videoView.start();
                    faceAnimFinishActivity.binding.videoView.setMuted(faceAnimFinishActivity.binding.muteButton.isSelected());
                    return;
                }
                return;
        }
    }
}
