/*
 * Inflates panel_face_anim_export_image and exposes its FrameLayout root, an ImageView, a plain
 * View and a TextView as final fields. inflate() optionally attaches the root to a parent, then
 * requires three children in the order iv_export_img, mask_export_progress and tv_export_progress.
 * It throws a NullPointerException naming the first one absent; only a complete set reaches the
 * constructor.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

public final class PanelFaceAnimExportImageBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView exportImage;

    /**
     * Typed as View, so any view class under R.id.mask_export_progress satisfies the lookup.
     */
    @NonNull
    public final View progressFill;

    @NonNull
    public final TextView progressLabel;

    public PanelFaceAnimExportImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivexportimg, @NonNull View maskexportprogress, @NonNull TextView tvexportprogress) {
        this.rootLayout = rootView;
        this.exportImage = ivexportimg;
        this.progressFill = maskexportprogress;
        this.progressLabel = tvexportprogress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PanelFaceAnimExportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so that the addView below controls attachment; parent may be null
        // only when attachToParent is false.
        View rootView = inflater.inflate(R.layout.panel_face_anim_export_image, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // Leaves the block with the id of the first required child that is missing.
        missingId: {
            id = R.id.iv_export_img;
            ImageView ivexportimg = ViewBindings.findChildViewById(rootView, id);
            if (ivexportimg == null) {
                break missingId;
            }

            id = R.id.mask_export_progress;
            View maskexportprogress = ViewBindings.findChildViewById(rootView, id);
            if (maskexportprogress == null) {
                break missingId;
            }

            id = R.id.tv_export_progress;
            TextView tvexportprogress = ViewBindings.findChildViewById(rootView, id);
            if (tvexportprogress == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after the three lookups succeed; another root
            // class throws ClassCastException.
            return new PanelFaceAnimExportImageBinding((FrameLayout) rootView, ivexportimg, maskexportprogress, tvexportprogress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
