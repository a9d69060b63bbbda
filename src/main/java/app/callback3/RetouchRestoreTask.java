/*
 * Rebuilds the retouch screen's GPU textures from the shared RenderManager's preview bitmap and
 * snapshot, keeping isRenderDone false while it works. After loading it posts TaskRunnable2 to the
 * main thread. Only when reload is false does it also push the surface texture to the surface view
 * and set isRenderDone back to true.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.RetouchActivity;
import app.gpu.TextureLoader;
import app.support.RenderCache;
import app.support.RenderManager;
import util.thread.ThreadUtil;

public class RetouchRestoreTask implements Runnable {

    public final RetouchActivity activity;
    public final boolean reload;

    public RetouchRestoreTask(RetouchActivity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public void run() {
        activity.isRenderDone = false;
        RenderManager mgr = RenderManager.shared;
        // Existing textures are released before new IDs are loaded into the manager.
        mgr.releaseAll(false);
        mgr.activeTexture = TextureLoader.loadTexture(mgr.previewBitmap, -1, false);
        // The cache's old texture is deleted before its ID is replaced by a fresh load of the same
        // preview bitmap.
        RenderCache.instance.deleteTexture();
        RenderCache.instance.textureId = TextureLoader.loadTexture(mgr.previewBitmap, -1, false);
        mgr.reserveTexture = TextureLoader.loadTexture(mgr.snapshot, -1, false);
        ThreadUtil.runOnMain(new TaskRunnable2(this));
        if (reload) {
            // With reload set, isRenderDone stays false when this method returns.
            return;
        }
        activity.surfaceView.updateTexture(activity.surfaceTexture);
        activity.isRenderDone = true;
    }
}
