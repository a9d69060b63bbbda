/*
 * Shared singleton holding render entries, one bitmap and one GL texture id. items and retired are
 * volatile lists that ClearTask swaps and empties on ThreadUtil.scheduler. release schedules
 * clearing of both lists and recycles the bitmap. deleteTexture must be called on a thread with
 * the current GL context.
 */
package app.support;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import util.thread.ThreadUtil;

public class RenderCache {
    public static RenderCache instance = new RenderCache();

    public Listener listener;
    public HistoryCallback callback;
    public int textureId;
    public Bitmap bitmap;

    public volatile List<ItemEntry> items = new ArrayList<>();
    public volatile List<ItemEntry> retired = new ArrayList<>();

    public final String joinResStrings(int firstRes, int secondRes) {
        return BaseApplication.appContext.getString(firstRes) + ": " + BaseApplication.appContext.getString(secondRes);
    }

    /**
     * Mode 1 empties items and clearItems adds mode 0 for retired. Both run asynchronously, so the
     * lists may still hold entries when release returns.
     */
    public void release() {
        ClearTask clearTask = new ClearTask(this, 1);
        ThreadUtil.scheduler.execute(clearTask);
        clearItems();
        BitmapUtil.recycleBitmap(bitmap);
        bitmap = null;
    }

    /**
     * Schedules ClearTask mode 0, which empties the retired list.
     */
    public void clearItems() {
        ClearTask clearTask = new ClearTask(this, 0);
        ThreadUtil.scheduler.execute(clearTask);
    }

    /**
     * Deletes the current texture and marks the field with -1 as no texture.
     */
    public void deleteTexture() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
    }

    /**
     * Returns null when there are no items.
     */
    public ItemEntry getLastItem() {
        return items.size() == 0 ? null : items.get(items.size() - 1);
    }

    public interface HistoryCallback {
    }

    public interface Listener {
    }
}
