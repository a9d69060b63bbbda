/*
 * Runs when deleting the current photo is confirmed on the album viewing screen; cancelling does
 * nothing. It first resets the viewer's bitmap, processing flag and zoom matrix. If other photos
 * remain, it removes the current one from the project album, saves the project in the background
 * and moves the pager. If it was the only photo, it deletes the whole project and returns to the
 * main screen.
 */
package app.album.listener;

import android.content.Intent;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.callback4.Cancelable;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public class PhotoDeleteListener implements Cancelable {

    public final AlbumShowActivity activity;
    public PhotoDeleteListener(AlbumShowActivity activity){
        this.activity = activity;
    }

    @Override
    public void start() {
        Analytics.logEvent("照片扫描_编辑页_删除", "3.1");
        this.activity.recycleBitmap();
        this.activity.processing = false;
        activity.matrix.reset();
        // More than one photo means at least one is left after this removal, so the viewer can
        // stay open.
        if(activity.photos.size() > 1){
            this.activity.projectAlbum.remove(this.activity.currentIndex);
            ProjectDataManager.getInstance().saveProjectAsync(this.activity.project);
            // Keeps the index at or below the last position in photos, e.g. with 2 entries and
            // index 2 it becomes 1.
            if(activity.currentIndex >= activity.photos.size() - 1){
                this.activity.currentIndex = activity.photos.size() - 1;
            }
            activity.adapter.notifyDataSetChanged();
            activity.binding.viewPager.setCurrentItem(this.activity.currentIndex, false);
            // The pager has already jumped to the new index before AlbumShowSelectRunnable gets it
            // on HandlerUtil's thread pool.
            HandlerUtil.threadPool.submit(
                new AlbumShowSelectRunnable(activity, this.activity.currentIndex));
        }
        else {
            // Last photo removed: drop the whole project
            ProjectDataManager.getInstance().deleteProject(this.activity.project);
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            // finish() closes this screen after MainActivity has been started.
            this.activity.finish();
        }
    }

    @Override
    public void cancel() {}
}
