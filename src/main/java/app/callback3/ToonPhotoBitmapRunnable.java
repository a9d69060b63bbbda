/*
 * Installs a loaded bitmap as the toon photo screen's original image and ends the loading state.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;

import app.image.ImageCache;

public class ToonPhotoBitmapRunnable implements Runnable {
    public final ToonPhotoActivity activity;
    public final Bitmap bitmap;

    public ToonPhotoBitmapRunnable(ToonPhotoActivity toonPhotoActivity, Bitmap bitmap) {
        this.activity = toonPhotoActivity;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The bitmap is stored on the activity first, because each following step reads it back
        // from originBitmap.
        this.activity.originBitmap = this.bitmap;
        ProjectBitmapHolder.getInstance().setMainBitmap(this.activity.originBitmap);
        ImageCache.getInstance().setBitmap(this.activity.originBitmap);
        this.activity.binding.contrastView.setOriginBm(this.activity.originBitmap);
        this.activity.concatFilter.setBitmap(this.activity.originBitmap, false);
        // The split line goes to 1.0 after the bitmap is set. Loading is hidden and processing
        // cleared before refreshButtons, so the buttons see the idle state.
        this.activity.concatFilter.setSubLine(1.0f);
        this.activity.binding.contrastView.setFilter(this.activity.toonFilter);
        this.activity.binding.loadingView.setVisibility(View.GONE);
        this.activity.processing = false;
        this.activity.refreshButtons();
    }
}
