/*
 * MediaPlayer info listener for the album choose screen. It waits for the first rendered video
 * frame and then posts an AlbumFaChooseRunnable on the video view to run 40 ms later. Mode 0 posts
 * action 4 and logs every info event; any other mode posts action 5.
 */
package app.album.listener;

import android.media.MediaPlayer;
import android.util.Log;

import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {

    public final int mode;
    public final AlbumFaChooseActivity activity;

    public VideoInfoListener(AlbumFaChooseActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (mode){
            case 0:
                Log.e("AlbumFaEditActivity", "updateVideo: " + what + " " + extra);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                    activity.binding.videoView.postDelayed(new AlbumFaChooseRunnable(activity, 4), 40);
                break;
            default:
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                    activity.binding.videoView.postDelayed(new AlbumFaChooseRunnable(activity, 5), 40);
                break;
        }
        // Returning false reports the event as not handled, as the MediaPlayer.OnInfoListener
        // contract defines.
        return false;
    }
}
