/*
 * Runs one of two follow-ups on the SL edit screen once a contrast bitmap is ready; the choice is
 * made by mode. Both follow-ups skip their UI work when the activity is finishing or destroyed.
 * Mode 0 plays the flash animation, queues the bitmap on the texture view, applies auto beauty,
 * sets it as the compare bitmap and unblocks events. Any other mode refreshes the layout and shows
 * the bitmap by a route that depends on the project's model flag.
 */
package app.album.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

public final class AlbumSLContrastRunnable implements Runnable
{
    public final Bitmap bitmap;
    public final int mode;
    public final AlbumSLEditActivity activity;

    public AlbumSLContrastRunnable(AlbumSLEditActivity activity, Bitmap bitmap, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    GlSFContrastView editView = activity.editView;
                    editView.ivFlash.setVisibility(View.VISIBLE);
                    editView.ivFlash.playAnimation();
                    activity.btnChangeContrast.setSelected(false);
                    activity.textureView.queueBitmap(bitmap);
                    activity.applyAutoBeauty();
                    activity.editView.setCompareBitmap(bitmap, true, true, false);
                    activity.eventBlocked = false;
                }

                // This is scheduled even when the activity is closing. Task 13 falls into the edit
                // runnable's default branch, which hides the flash view and shows the
                // whole-contrast guide on first use.
                HandlerUtil.runOnMainDelayed(new AlbumSLEditRunnable(activity, 13), 640L);
                break;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The contrast button is deselected only while the edit view's contrast mode
                    // is 0.
                    if (activity.editView.getContrastMode() == 0) {
                        activity.btnChangeContrast.setSelected(false);
                    }

                    activity.getWindow().getDecorView().requestLayout();
                    // Model projects show the bitmap through the texture view's queue. Other
                    // projects go through onCustomize instead.
                    if (activity.project.isModel) {
                        activity.textureView.queueBitmap(bitmap);
                    } else {
                        activity.onCustomize();
                    }

                    GlSFContrastView editView = activity.editView;
                    boolean isModel = activity.project.isModel;
                    editView.setCompareBitmap(bitmap, true, true, false);
                    activity.applyAutoBeauty();
                }
                break;
        }
    }
}
