/*
 * Resets the photo at the album editor's current index back to its original file. It reloads the
 * bitmap from the original path, clears that index's stored project data and points the edit path
 * back at the original. It then clears the effect flags, sets the three ad flags to true and saves
 * the project in the background. Finally it refreshes the buttons and the list item and calls the
 * listener. Cancelling only calls the listener, so the caller's completion code runs either way.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.BitmapUtil;

import app.billing.Analytics;
import app.billing.ProjectDataManager;

import app.callback4.Cancelable;

public class ResetPhotoTask implements Cancelable {
    public final AlbumShowActivity activity;
    public final AlbumShowActivity.OnSuccessCallback listener;

    public ResetPhotoTask(AlbumShowActivity activity, AlbumShowActivity.OnSuccessCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void start() {
        Analytics.trackEvent("照片扫描_编辑页_重置", "3.1");
        // If the index is past the end of the list, nothing is reset and the listener is not
        // called.
        if (activity.currentIndex >= activity.photos.size())
            return;
        // The old bitmap is recycled before the field is replaced, so it is not left unreleased
        // once the original is decoded.
        activity.recycleBitmap();
        AlbumPhoto photo = activity.photos.get(activity.currentIndex);
        activity.bitmap = BitmapUtil.decodeRotatedFile(photo.originalPath);
        activity.processing = false;
        AlbumShowActivity.clearFaProject(activity, activity.currentIndex);
        // The edit path is pointed back at the original, and the photo's flags are reset, before
        // the project save, so the saved project holds the reset state.
        activity.currentPath = photo.editPath = photo.originalPath;
        photo.isChange = false;

        activity.binding.btnCrop.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tv_crop_label).setVisibility(View.VISIBLE);
        photo.isDescratched = photo.isColorized = photo.isEnhanced = false;
        // The ad flags are set to true while the effect flags above are cleared, so the reset
        // photo holds both before the save below.
        photo.needPopEnhanceAd = photo.needPopColorizeAd = photo.needPopDescratchAd = true;
        ProjectDataManager.getInstance().saveProjectAsync(activity.project);
        activity.updateButtonStates();
        activity.adapter.notifyItemChanged(activity.currentIndex);

        listener.onSuccess();
    }

    @Override
    public void cancel() {
        listener.onSuccess();
    }
}
