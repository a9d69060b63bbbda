/*
 * Writes the activity's current bitmap for one album photo on a pool thread, then posts
 * NotifyItemTask to the main thread. It first drops any face-animation project of that photo. With
 * saveToFile, it saves the bitmap as a PNG at a new path that TimestampUtil builds from the
 * photo's folder, points the album entry and the stored project at it, and deletes the previous
 * edit file when deleteOld is set and that file is not the original. Without saveToFile, only the
 * face-animation reset and the item refresh happen.
 */
package com.velnoza.enhancefox.activity.album;

import app.album.listener.TimestampUtil;
import app.billing.ProjectDataManager;

import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.File;

public class SaveEditTask implements Runnable {
    public final AlbumShowActivity activity;
    public final int index;
    public final boolean saveToFile;
    public final boolean deleteOld;
    public final AlbumShowActivity.OnSuccessCallback callback;

    public SaveEditTask(AlbumShowActivity activity, int index, boolean saveToFile, boolean deleteOld, AlbumShowActivity.OnSuccessCallback callback) {
        this.activity = activity;
        this.index = index;
        this.saveToFile = saveToFile;
        this.deleteOld = deleteOld;
        this.callback = callback;
    }

    @Override
    public void run() {
        AlbumShowActivity.clearFaProject(this.activity, this.index);
        if (this.saveToFile) {
            // Read before updatePath replaces it, so the superseded file can still be deleted.
            String oldPath = this.activity.photos.get(this.index).editPath;
            String newPath = TimestampUtil.buildTimestampedText(new StringBuilder().append(this.activity.photos.get(this.index).folderPath), File.separator, ".png");
            BitmapUtil.saveAsPng(this.activity.bitmap, newPath);
            this.activity.projectAlbum.updatePath(this.index, newPath);
            ProjectDataManager.getInstance().saveProjectAsync(this.activity.project);
            if (!oldPath.equals(this.activity.photos.get(this.index).originalPath) && this.deleteOld) {
                FileUtils.deleteFile(oldPath);
            }
            AlbumShowActivity albumShowActivity = this.activity;
            // currentPath follows the new file only while the user is still on this photo.
            if (albumShowActivity.currentIndex == this.index) {
                albumShowActivity.currentPath = newPath;
            }
        }
        HandlerUtil.runOnMainDelayed(new NotifyItemTask(this), 0);
    }
}
