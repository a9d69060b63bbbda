/*
 * Handles clicks on the enhance video view's controls, chosen by mode. Modes 0 and 1 call resume
 * when the play button is selected and pause otherwise. Any other mode toggles mute, which
 * requires both a player and a mute button; if either is missing, the click does nothing.
 */
package app.video4;

import android.view.View;

import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public final class VideoControlClickListener implements View.OnClickListener {

    public final EnhanceVideoView videoView;
    public final int mode;

    public VideoControlClickListener(EnhanceVideoView v, int mode) {
        this.mode = mode;
        this.videoView = v;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (videoView.btnPlay.isSelected()) {
                    videoView.resume();
                } else {
                    videoView.pause();
                }
                break;
            case 1:
                if (videoView.btnPlay.isSelected()) {
                    videoView.resume();
                } else {
                    videoView.pause();
                }
                break;
            default:
                if (videoView.player != null && videoView.btnMute != null) {
                    // Button selection, the player's mute and muteState are flipped together. Then
                    // muteChangedCallback, if set, receives the new selected state.
                    if (videoView.btnMute.isSelected()) {
                        videoView.btnMute.setSelected(false);
                        videoView.player.setMute(false);
                        videoView.muteState = false;
                    } else {
                        videoView.btnMute.setSelected(true);
                        videoView.player.setMute(true);
                        videoView.muteState = true;
                    }
                    if (videoView.muteChangedCallback != null) {
                        videoView.muteChangedCallback.onResult(videoView.btnMute.isSelected());
                    }
                }
                break;
        }
    }
}
