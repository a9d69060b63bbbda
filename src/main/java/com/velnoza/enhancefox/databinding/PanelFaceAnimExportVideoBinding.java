/*
 * Inflates panel_face_anim_export_video, optionally adds it to a parent, and requires an ImageView
 * under iv_export_mute and a MutableVideoView under vv_export_video. It throws on the first one
 * not found; otherwise it stores both with the FrameLayout root in final fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public final class PanelFaceAnimExportVideoBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView muteIcon;

    @NonNull
    public final MutableVideoView exportVideo;

    public PanelFaceAnimExportVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivexportmute,
      @NonNull MutableVideoView vvexportvideo) {
        this.rootLayout = rootView;
        this.muteIcon = ivexportmute;
        this.exportVideo = vvexportvideo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PanelFaceAnimExportVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root is added by hand below, and only when
        // attachToParent is true, which then needs a non-null parent.
        View rootView = inflater.inflate(R.layout.panel_face_anim_export_video, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // Leaves the block with the id of the first required child that is missing.
        missingId: {
            id = R.id.iv_export_mute;
            ImageView ivexportmute = ViewBindings.findChildViewById(rootView, id);
            if (ivexportmute == null) {
                break missingId;
            }

            id = R.id.vv_export_video;
            // The generic lookup casts to MutableVideoView at this assignment, so another view
            // class under this id throws ClassCastException.
            MutableVideoView vvexportvideo = ViewBindings.findChildViewById(rootView, id);
            if (vvexportvideo == null) {
                break missingId;
            }

            return new PanelFaceAnimExportVideoBinding((FrameLayout) rootView, ivexportmute, vvexportvideo);
        }
        // Example: when iv_export_mute is present but vv_export_video is not, id holds
        // R.id.vv_export_video and the message ends in id/vv_export_video.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
