/*
 * Swaps the retouch activity's display texture for a new one uploaded from a bitmap, then
 * refreshes the surface view. Modes 0 and 1 also post TopLoadingHideRunnable with the same mode to
 * the main thread and recycle the bitmap. Any other mode uploads with a false third argument and
 * leaves the bitmap alive for its owner.
 */
package app.callback3;

import android.graphics.Bitmap;

import app.gpu.TextureLoader;
import app.support.RenderCache;
import util.thread.ThreadUtil;

public final class BitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final RetouchListener owner;
    public final int mode;
    @Override
    public final void run() {
        switch (mode) {
            case 0:{
                RetouchListener activity = this.owner;
                Bitmap deepCopyBm = this.bitmap;
                // isRenderDone stays false from the texture deletion until the new texture has
                // been pushed to the view, which marks the swap as in progress.
                activity.activity.isRenderDone = false;
                RenderCache.instance.deleteTexture();
                // The old texture is deleted first, so its id is released before textureId is
                // overwritten. The bitmap is recycled only after this upload has read it.
                RenderCache.instance.textureId = TextureLoader.loadTexture(deepCopyBm, -1, true);
                activity.activity.surfaceView.updateTexture(activity.activity.surfaceTexture);
                ThreadUtil.runOnMain(new TopLoadingHideRunnable(activity, 0));
                activity.activity.recycleBitmap(deepCopyBm);
                activity.activity.isRenderDone = true;
                break;
            }
            case 1:{
                RetouchListener activity = this.owner;
                Bitmap deepCopyBm = this.bitmap;
                activity.activity.isRenderDone = false;
                RenderCache.instance.deleteTexture();
                RenderCache.instance.textureId = TextureLoader.loadTexture(deepCopyBm, -1, true);
                activity.activity.surfaceView.updateTexture(activity.activity.surfaceTexture);
                ThreadUtil.runOnMain(new TopLoadingHideRunnable(activity, 1));
                activity.activity.recycleBitmap(deepCopyBm);
                activity.activity.isRenderDone = true;
                break;
            }
            default:{
                RetouchListener activity = this.owner;
                Bitmap deepCopyBm = this.bitmap;
                activity.activity.isRenderDone = false;
                RenderCache.instance.deleteTexture();
                // Unlike modes 0 and 1, this branch does not recycle the bitmap and does not hide
                // the loading indicator.
                RenderCache.instance.textureId = TextureLoader.loadTexture(deepCopyBm, -1, false);
                activity.activity.surfaceView.updateTexture(activity.activity.surfaceTexture);
                activity.activity.isRenderDone = true;
            }
        }
    }
    public BitmapTask(RetouchListener listener, Bitmap bitmap, int mode) {
        this.mode = mode;
        {
            this.owner = listener;
            this.bitmap = bitmap;
        }
    }
}
