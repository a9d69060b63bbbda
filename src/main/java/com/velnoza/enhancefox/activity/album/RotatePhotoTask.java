/*
 * Rotates the album editor's current bitmap by 90 degrees and saves it at the edit index. The
 * callback then re-enables the view that started the rotation and hides the loading view once the
 * save reports success.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.view.View;

public class RotatePhotoTask implements Runnable {
    public final AlbumShowActivity activity;
    public final View view;

    public RotatePhotoTask(AlbumShowActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.matrix.setRotate(90f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(), activity.matrix, false);
        // Bitmap.createBitmap may return its source unchanged, and recycleBitmap below would then
        // recycle the bitmap being kept, so a separate copy is made in that case.
        if (rotatedBitmap == activity.bitmap)
            rotatedBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), false);
        activity.recycleBitmap();
        activity.bitmap = rotatedBitmap;
        activity.saveCurrentPhoto(activity.editIndex, new AlbumShowActivity.OnSuccessCallback() {
            @Override
            public void onSuccess() {
                view.setEnabled(true);
                activity.binding.loadingView.setVisibility(View.INVISIBLE);
            }
        }, true, true);
    }
}
