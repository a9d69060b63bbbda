/*
 * Reacts to the video server's queue check for an EnhanceVideoActivity; onReady does nothing.
 */
package app.callback3;

import app.export.ActionRunnable;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.server.VideoServerManager;

public class EnhanceVideoServerListener extends VideoServerManager.ServerCallback {
    public final EnhanceVideoActivity activity;

    @Override
    public void onReady() {
    }

    public EnhanceVideoServerListener(EnhanceVideoActivity enhanceVideoActivity) {
        this.activity = enhanceVideoActivity;
    }

    public void onQueueChecked(int result) {
        // Only a result of 1 clears checkingQueue, sets the server task status to 13 and posts an
        // ActionRunnable on the UI thread; every result is logged.
        if (result == 1) {
            this.activity.checkingQueue = false;
            this.activity.videoEnhance.enhanceVideoServerTask.status = 13;
            this.activity.runOnUiThread(new ActionRunnable(this));
        }
        android.util.Log.e("EnhanceVideoActivity", "checkQueueSuccess: " + result);
    }
}
