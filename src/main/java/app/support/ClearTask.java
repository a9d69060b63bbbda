/*
 * Background job that empties one of RenderCache's two entry lists: mode 0 takes retired, and any
 * other mode takes items. The field is first swapped for a fresh ArrayList, so the cache can keep
 * adding entries while the old list is processed. For each old entry, the files at its path and
 * label are then deleted and its circle list is cleared.
 */
package app.support;

import com.velnoza.enhancefox.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public final class ClearTask implements Runnable {
    public final int mode;
    public final RenderCache owner;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RenderCache cache = owner;
                // Swapping before iterating means entries added to the new list during the
                // deletion loop are not touched.
                List<ItemEntry> retired = cache.retired;
                cache.retired = new ArrayList<>();
                for (ItemEntry itemEntry : retired) {
                    FileUtils.deleteFile(itemEntry.path);
                    FileUtils.deleteFile(itemEntry.label);
                    if (itemEntry.circles != null) {
                        itemEntry.circles.clear();
                    }
                }
                retired.clear();
                break;
            // Mode 1, which RenderCache.release uses, lands here, as does any value other than 0.
            default:
                cache = owner;
                List<ItemEntry> items = cache.items;
                cache.items = new ArrayList<>();
                for (ItemEntry itemEntry1 : items) {
                    FileUtils.deleteFile(itemEntry1.path);
                    FileUtils.deleteFile(itemEntry1.label);
                    if (itemEntry1.circles != null) {
                        itemEntry1.circles.clear();
                    }
                }
                items.clear();
                break;
        }
    }

    public ClearTask(RenderCache cache, int mode) {
        this.mode = mode;
        this.owner = cache;
    }
}
