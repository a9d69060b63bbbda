/*
 * Starts face-animation playback after FaEditTask posts it with a 1000 ms delay. Playback is
 * skipped if the activity began finishing or was destroyed during that wait.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;

public class FaDelayedRunnable implements Runnable {

    public final AlbumFaEditActivity activity;

    public FaDelayedRunnable(AlbumFaEditActivity faEditActivity) {

        this.activity = faEditActivity;
    }

    @Override
    public void run() {

        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;

        AlbumFaEditActivity.playFaceAnim(activity);
    }
}
