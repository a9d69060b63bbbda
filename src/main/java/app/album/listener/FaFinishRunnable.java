/*
 * Performs one of two UI-thread steps for AlbumFaFinishActivity. Code 0 hides the saved tip view
 * if it exists. Any other code restarts the video and reapplies mute from the button's selected
 * state. FaFinishTask posts code 0 one second after showing the tip, and FaFinishCallback
 * schedules code 1 on success.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;

public final class FaFinishRunnable implements Runnable {
    public final int type;
    public final AlbumFaFinishActivity activity;

    public FaFinishRunnable(AlbumFaFinishActivity faFinishActivity, int i) {
        this.type = i;
        this.activity = faFinishActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                View v = this.activity.savedTipView;
                if (v != null) {
                    v.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                AlbumFaFinishActivity faFinishActivity = this.activity;
                // Playback restarts only while the activity is alive and its binding is set.
                if (!faFinishActivity.isFinishing() && !faFinishActivity.isDestroyed()) {
                    ActivityAlbumFaFinishBinding binding = faFinishActivity.binding;
                    if (binding != null) {
                        binding.videoView.start();
                        ActivityAlbumFaFinishBinding binding2 = faFinishActivity.binding;
                        // Mute is read from the button after start, so playback follows the toggle
                        // state the mute button holds.
                        binding2.videoView.setMuted(binding2.btnMute.isSelected());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
