/*
 * Receives bitmaps from a texture view and submits an ActionRunnable carrying the bitmap and this
 * listener to HandlerUtil.threadPool. The work then runs on that pool rather than on the thread
 * delivering the callback.
 */
package app.album.listener;

import android.graphics.Bitmap;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.ActionRunnable;

public class BitmapListener implements BaseTextureView.BitmapCallback {
    public final AlbumSLEditActivity activity;

    public BitmapListener(AlbumSLEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        ActionRunnable task = new ActionRunnable(this, bitmap);
        HandlerUtil.threadPool.submit(task);
    }
}
