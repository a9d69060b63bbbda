/*
 * One click listener class serves several controls of the simple video view, chosen by mode. Modes
 * 0 and 1 play or pause according to whether the play button is selected. Any other mode toggles
 * mute, keeping the button, the player and the muted field in step, and then reports to
 * muteCallback.
 */
package app.video4;

import android.view.View;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public final class SimpleVideoClickListener implements View.OnClickListener {

    public final SimpleVideoView videoView;
    public final int mode;

    public SimpleVideoClickListener(SimpleVideoView v, int mode) {
        this.mode = mode;
        this.videoView = v;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (videoView.btnPlay.isSelected()) {
                    videoView.pause();
                } else {
                    videoView.play();
                }
                break;
            case 1:
                if (videoView.btnPlay.isSelected()) {
                    videoView.pause();
                } else {
                    videoView.play();
                }
                break;
            default:
                // A selected mute button means muted, so a click unmutes. The callback receives
                // the selected state after the toggle.
                if (videoView.btnMute.isSelected()) {
                    videoView.btnMute.setSelected(false);
                    videoView.player.setMute(false);
                    videoView.muted = false;
                } else {
                    videoView.btnMute.setSelected(true);
                    videoView.player.setMute(true);
                    videoView.muted = true;
                }

                if (videoView.muteCallback != null) {
                    videoView.muteCallback.onResult(videoView.btnMute.isSelected());
                }
                break;
        }
    }
}
