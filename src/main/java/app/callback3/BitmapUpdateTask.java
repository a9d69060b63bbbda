/*
 * Replaces the retouch activity's source image with one decoded from the ItemEntry and passes it
 * to the GL render thread. Type 0 decodes source.label and posts BitmapTask mode 1, type 1 decodes
 * source.path with mode 0, and any other type decodes source.label with mode 2. Each path recycles
 * the activity's sourceBitmap and the shared RenderCache bitmap before storing new ones. It then
 * posts the task to the surface's renderHandler.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.os.Handler;

import app.support.ItemEntry;
import app.support.RenderCache;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.util.BitmapUtil;

public final class BitmapUpdateTask implements Runnable {
    public final int type;
    public final RetouchListener owner;
    public final ItemEntry source;

    public BitmapUpdateTask(final RetouchListener owner, final ItemEntry source, final int type) {
        this.type = type;
        this.owner = owner;
        this.source = source;
    }

    private void replaceArts() {
        ItemEntry defaultArts = source;
        Bitmap defaultBitmap = BitmapUtil.decodeRotatedFile(defaultArts.label);

        // The old bitmap is recycled before the field is overwritten, so it must not be drawn
        // after this point.
        BitmapUtil.recycleBitmap(owner.activity.sourceBitmap);
        // Here sourceBitmap is the decoded bitmap itself, the same object the GL task gets. The
        // other two paths store a copy instead.
        owner.activity.sourceBitmap = defaultBitmap;
        BitmapUtil.recycleBitmap(RenderCache.instance.bitmap);
        // RenderCache gets its own mutable copy (the second argument true), so the cache never
        // holds the object handed to the GL task.
        RenderCache.instance.bitmap = defaultBitmap.copy(defaultBitmap.getConfig(), true);

        final VideoTextureView glSurfaceView = owner.activity.surfaceView;
        BitmapTask task = new BitmapTask(owner, defaultBitmap, 2);
        Handler handler = glSurfaceView.renderHandler;

        // With no render handler the activity and cache fields are already replaced, but no task
        // reaches the GL side.
        if (handler != null) {
            handler.post(task);
        }
    }

    private void replaceResLocal() {
        Bitmap defaultBitmap = BitmapUtil.decodeRotatedFile(source.path);

        BitmapUtil.recycleBitmap(owner.activity.sourceBitmap);
        // The activity keeps a mutable copy, and the decoded bitmap itself goes only to the
        // BitmapTask.
        owner.activity.sourceBitmap = defaultBitmap.copy(defaultBitmap.getConfig(), true);
        BitmapUtil.recycleBitmap(RenderCache.instance.bitmap);
        RenderCache.instance.bitmap = defaultBitmap.copy(defaultBitmap.getConfig(), true);
        final VideoTextureView glSurfaceView = owner.activity.surfaceView;
        BitmapTask task = new BitmapTask(owner, defaultBitmap, 0);
        Handler handler = glSurfaceView.renderHandler;

        if (handler != null) {
            handler.post(task);
        }
    }

    private void replaceResNet() {
        Bitmap defaultBitmap = BitmapUtil.decodeRotatedFile(source.label);

        BitmapUtil.recycleBitmap(owner.activity.sourceBitmap);
        owner.activity.sourceBitmap = defaultBitmap.copy(defaultBitmap.getConfig(), true);
        BitmapUtil.recycleBitmap(RenderCache.instance.bitmap);
        RenderCache.instance.bitmap = defaultBitmap.copy(defaultBitmap.getConfig(), true);

        final VideoTextureView glSurfaceView = owner.activity.surfaceView;
        BitmapTask task = new BitmapTask(owner, defaultBitmap, 1);
        Handler handler = glSurfaceView.renderHandler;

        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public final void run() {
        // type 0 maps to replaceResNet, type 1 to replaceResLocal, and anything else to
        // replaceArts.
        switch (type) {
            case 0:
                this.replaceResNet();
                return;
            case 1:
                this.replaceResLocal();
                return;
            default:
                this.replaceArts();
        }
    }
}
