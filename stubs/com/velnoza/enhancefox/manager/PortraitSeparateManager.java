// Stands for the remote portrait-segmentation service client: no server is reachable, so every request fails.
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;

public class PortraitSeparateManager {

    public static final PortraitSeparateManager instance = new PortraitSeparateManager();

    public interface PortraitCallback {
        void onResult(boolean success, int code, Bitmap bit);
    }

    /** Reports failure (code -1, no bitmap), so the caller keeps its local segmentation. */
    public void segPortraitWithBitmap(Bitmap bitmap, PortraitCallback callback) {
        if (callback != null) {
            callback.onResult(false, -1, null);
        }
    }
}
