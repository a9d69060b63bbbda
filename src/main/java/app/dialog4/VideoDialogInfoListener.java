package app.dialog4;

import android.media.MediaPlayer;

/**
 * Clears the video view's background once the first frame is drawn, so the placeholder does not
 * cover the video. mode only tells instances apart.
 */
public final class VideoDialogInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoTutorialDialog dialog;
    public final int mode;

    public VideoDialogInfoListener(VideoTutorialDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            dialog.binding.videoView.setBackground(null);
        }
        return false;
    }
}
