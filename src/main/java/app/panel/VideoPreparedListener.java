/*
 * Sets up a face-animation export video once its MediaPlayer is prepared. It computes the video's
 * width-to-height ratio and posts a ViewAspectResizer to the export view, with mode 0 for
 * switchingId 0 or mode 1 for any other id. It then starts playback muted and marks the mute icon
 * selected.
 */
package app.panel;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    // selects the layout mode handed to ViewAspectSetter (0 or 1)
    public final int switchingId;

    public final PanelFaceAnimExportVideoBinding binding;

    public VideoPreparedListener(PanelFaceAnimExportVideoBinding binding, int switchingId) {
        this.switchingId = switchingId;
        this.binding = binding;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        switch(this.switchingId) {
            case 0: {
                PanelFaceAnimExportVideoBinding videoBinding = this.binding;

                if (player != null) {
                    // For example a 1920 by 1080 video gives a ratio of about 1.78. A height of 0
                    // would make the float division give Infinity or NaN rather than throw.
                    float width = (float)player.getVideoWidth() * 1.0F;
                    float ratio = width / (float)player.getVideoHeight();
                    videoBinding.exportVideo.post(new ViewAspectResizer(videoBinding, ratio, 0));
                }

                // Muting runs even when player is null, so the view always starts silent with the
                // icon in its selected state.
                videoBinding.muteIcon.setSelected(true);
                videoBinding.exportVideo.setMuted(true);
                return;
            }

            // Any switchingId other than 0 lands here and passes mode 1. Otherwise the steps are
            // the same as case 0.
            default: {
                PanelFaceAnimExportVideoBinding videoBinding = this.binding;

                if (player != null) {
                    float width = (float)player.getVideoWidth() * 1.0F;
                    float ratio = width / (float)player.getVideoHeight();
                    videoBinding.exportVideo.post(new ViewAspectResizer(videoBinding, ratio, 1));
                }

                videoBinding.muteIcon.setSelected(true);
                videoBinding.exportVideo.setMuted(true);
                return;
            }
        }

    }
}
