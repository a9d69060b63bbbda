/*
 * Ties the preview player's life to the SurfaceView's surface. The player is created lazily when
 * the surface is created or changed, then pointed at the surface and given the activity's
 * listener. When the surface is destroyed, the player is detached, released asynchronously, and
 * its reference is cleared, so the next surface builds a new PreviewController.
 */
package app.callback3;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import app.preview.PreviewController;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public class EnhanceVideoSurfaceCallback implements SurfaceHolder.Callback {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoSurfaceCallback(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (activity.player == null) {
            activity.player = new PreviewController(activity.videoSource);
        }
        // At creation the view's current size is used; surfaceChanged later passes the size the
        // holder reports.
        activity.player.setPreviewSurface(holder.getSurface(),
                activity.binding.surfaceView.getWidth(), activity.binding.surfaceView.getHeight());
        activity.player.addListener(activity.playerListener);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (activity.player == null) {
            activity.player = new PreviewController(activity.videoSource);
        }
        activity.player.setPreviewSurface(holder.getSurface(), width, height);
        activity.player.addListener(activity.playerListener);
        // The preview starts only after a surface change, when the real width and height are
        // known, and only once while previewStarted stays false.
        if (!activity.previewStarted) {
            activity.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The listener and the surface are detached before the asynchronous release, and then the
        // field is set to null.
        activity.player.listeners.remove(activity.playerListener);
        activity.player.setPreviewSurface(null, 0, 0);
        activity.player.releaseAsync(null, null);
        activity.player = null;
    }
}
