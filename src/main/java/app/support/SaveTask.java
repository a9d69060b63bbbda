/*
 * Background job that writes a bitmap as PNG at quality 100 to one of RenderManager's paths. Mode
 * 0 writes to sourcePath, guarded by a fresh loadLatch that getDecodedBitmap waits on. Any other
 * mode writes to previewPath without a latch.
 */
package app.support;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.util.BitmapUtil;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class SaveTask implements Runnable {
    public final int mode;
    public final RenderManager manager;
    public final Bitmap source;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RenderManager renderManager = manager;
                Bitmap bitmap = source;
                Objects.requireNonNull(renderManager);
                // The latch is set before the write starts, so a reader calling getDecodedBitmap
                // during the save waits instead of decoding a partial file.
                renderManager.loadLatch = new CountDownLatch(1);
                BitmapUtil.saveBitmap(bitmap, renderManager.sourcePath, 100, "png");
                CountDownLatch latch = renderManager.loadLatch;
                // The field is read again and checked, so a null or already released latch is not
                // counted down; counting down wakes any reader waiting in getDecodedBitmap.
                if (latch != null && latch.getCount() > 0L) {
                    renderManager.loadLatch.countDown();
                }
                break;
            default:
                BitmapUtil.saveBitmap(source, manager.previewPath, 100, "png");
                break;
        }
    }

    public SaveTask(RenderManager manager, Bitmap source, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.source = source;
    }
}
