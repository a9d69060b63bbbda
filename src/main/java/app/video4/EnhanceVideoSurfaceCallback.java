/*
 * Ties the enhance video player to the preview surface. The player is created on demand and
 * restored to pauseTime with the current adjustment filter. It is then given the surface and its
 * size, and it is released when the surface goes away. The created and changed callbacks repeat
 * the same setup.
 */
package app.video4;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import app.video.ColorEffectPlayer;

import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public class EnhanceVideoSurfaceCallback implements SurfaceHolder.Callback {

    public final EnhanceVideoView videoView;

    public EnhanceVideoSurfaceCallback(
            EnhanceVideoView videoView
    ) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (videoView.player == null) {
            videoView.player =
                    new ColorEffectPlayer(videoView.mediaInfo, videoView.adjustParam);
        }
        // Seeking to pauseTime restores the position recorded before an earlier player was
        // released.
        videoView.player.seekTo(videoView.pauseTime);
        videoView.player.setFilter(videoView.adjustParam);
        videoView.player.setPreviewSurface(
                holder.getSurface(),
                videoView.mSurface.getWidth(),
                videoView.mSurface.getHeight()
        );
        videoView.player.addListener(videoView.playbackListener);
    }

    @Override
    public void surfaceChanged(
            SurfaceHolder holder,
            int format,
            int width,
            int height
    ) {
        if (videoView.player == null) {
            videoView.player =
                    new ColorEffectPlayer(videoView.mediaInfo, videoView.adjustParam);
        }
        videoView.player.seekTo(videoView.pauseTime);
        videoView.player.setFilter(videoView.adjustParam);
        videoView.player.setPreviewSurface(
                holder.getSurface(),
                width,
                height
        );
        videoView.player.addListener(videoView.playbackListener);
        // Once the surface has a size, resume is called only if the play button is not selected.
        if (!videoView.btnPlay.isSelected()) {
            videoView.resume();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The listener is detached and the preview surface cleared before the asynchronous
        // release. Setting player to null makes the next surface callback build a new one.
        videoView.player.listeners.remove(videoView.playbackListener);
        videoView.player.setPreviewSurface(null, 0, 0);
        videoView.player.releaseAsync(null, null);
        videoView.player = null;
    }
}
