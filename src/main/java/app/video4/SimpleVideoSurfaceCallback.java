/*
 * Binds the simple video's export pipeline player to the preview surface. The player is created
 * lazily when the surface is created or changed. It is given the surface with its size and the
 * view's player listener, and it is released when the surface is destroyed.
 */
package app.video4;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import export.ExportPipeline;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public class SimpleVideoSurfaceCallback implements SurfaceHolder.Callback {

    public final SimpleVideoView videoView;

    public SimpleVideoSurfaceCallback(
            SimpleVideoView videoView
    ) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (videoView.player == null) {
            videoView.player =
                    new ExportPipeline(videoView.mediaInfo);
        }
        videoView.player.setPreviewSurface(
                holder.getSurface(),
                videoView.mSurface.getWidth(),
                videoView.mSurface.getHeight()
        );
        videoView.player.addListener(videoView.playerListener);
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
                    new ExportPipeline(videoView.mediaInfo);
        }
        videoView.player.setPreviewSurface(
                holder.getSurface(),
                width,
                height
        );
        videoView.player.addListener(videoView.playerListener);
        // If the play button is not selected after a size change, the view is paused so the resize
        // does not leave playback running.
        if (!videoView.btnPlay.isSelected()) {
            videoView.pause();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The null check skips release when no player exists. Clearing player afterwards lets the
        // next surfaceCreated build a fresh pipeline.
        if (videoView.player != null) {
            videoView.player.listeners.remove(videoView.playerListener);
            videoView.player.setPreviewSurface(null, 0, 0);
            videoView.player.releaseAsync(null, null);
            videoView.player = null;
        }
    }
}
