/*
 * Restarts the show screen's server task when it runs, unless the activity is finishing or
 * destroyed.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;

public class AlbumShowRefreshRunnable implements Runnable {
    public final AlbumShowActivity activity;

    public AlbumShowRefreshRunnable(AlbumShowActivity albumShowActivity) {
        activity = albumShowActivity;
    }

    @Override
    public void run() {
        // at first we must check if the activity running
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // This is the same entry point that the retry action in AlbumShowDialogCallback calls.
            activity.startServerTask();
        }
    }
}
