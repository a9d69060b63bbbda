/*
 * Binds the dialog_video_tutorial layout through a three-argument inflate that hands the inflated
 * root to bind. bind needs just one lookup, so it throws directly instead of tracking which id
 * failed.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

/**
 * The video tutorial dialog: one video filling the dialog.
 */
public final class DialogVideoTutorialBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final VideoView videoView;

    public DialogVideoTutorialBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVideoTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflate keeps root the FrameLayout itself; with attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_video_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVideoTutorialBinding bind(@NonNull View root) {
        // Searches under root only; a match that is not a VideoView throws ClassCastException on
        // assignment.
        VideoView videoView = ViewBindings.findChildViewById(root, R.id.video_view);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.video_view)));
        }
        // The root must be a FrameLayout for this cast to succeed.
        return new DialogVideoTutorialBinding((FrameLayout) root, videoView);
    }
}
