package com.velnoza.enhancefox.activity.album;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnoza.enhancefox.model.Project;

import app.billing.AlbumSession;
import app.callback3.DismissListener;

/**
 * Base of the screens that show the project of the album session, whose images come back from the
 * server and may be flagged as non-compliant.
 */
public class ImageServerShareActivity extends BaseShareActivity {

    @Override
    public Project getProject() {
        return AlbumSession.getInstance().project;
    }

    /**
     * A dialog showing the bitmap; dismissing it marks the project's non-compliance as seen.
     */
    public Dialog createPreviewDialog(Bitmap bitmap) {
        Dialog dialog = new Dialog(this);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        dialog.setContentView(imageView);
        dialog.setOnDismissListener(new DismissListener(this));
        return dialog;
    }
}
