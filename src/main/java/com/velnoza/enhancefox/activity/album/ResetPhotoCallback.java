package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.FileUtils;

import app.billing.ProjectDataManager;
import app.callback4.Cancelable;

/**
 * The answer to the reset question of the album photo viewer: confirming points the photo shown
 * back at its original file and deletes its edited copy. Either answer then tells the callback,
 * which re-enables the reset button.
 */
public class ResetPhotoCallback implements Cancelable {
    public final AlbumShowActivity activity;
    public final AlbumShowActivity.OnSuccessCallback callback;

    public ResetPhotoCallback(AlbumShowActivity activity, AlbumShowActivity.OnSuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void start() {
        int index = activity.currentIndex;
        if (index < activity.photos.size()) {
            AlbumPhoto photo = activity.photos.get(index);
            String oldPath = photo.editPath;
            AlbumShowActivity.clearFaProject(activity, index);
            activity.projectAlbum.updatePath(index, photo.originalPath);
            photo.isChange = false;
            ProjectDataManager.getInstance().saveProjectAsync(activity.project);
            // never delete the original image
            if (oldPath != null && !oldPath.equals(photo.originalPath)) {
                FileUtils.deleteFile(oldPath);
            }
            activity.currentPath = photo.originalPath;
            activity.adapter.notifyItemChanged(index);
            activity.binding.btnCrop.setVisibility(View.VISIBLE);
            activity.updateButtonStates();
        }
        callback.onSuccess();
    }

    @Override
    public void cancel() {
        callback.onSuccess();
    }
}
