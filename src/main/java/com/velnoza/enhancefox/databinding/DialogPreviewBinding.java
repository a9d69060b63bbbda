/*
 * Wraps the dialog_preview layout: a FrameLayout root holding a content frame and a platform
 * VideoView, which bind finds in that order. Both inflate overloads funnel into bind, and a
 * missing child aborts with an exception naming it.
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
 * Views of the preview dialog: the content frame and the video played in it.
 */
public final class DialogPreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final VideoView videoView;

    public DialogPreviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentView, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.videoView = videoView;
    }

    /**
     * getRoot is declared to return View, so callers that need the FrameLayout type use the
     * rootView field.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here; attaching is done afterwards, so bind still
        // receives the inflated root.
        View root = inflater.inflate(R.layout.dialog_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPreviewBinding bind(@NonNull View root) {
        int id;
        missingId: {
            // id is set before each lookup even though the call passes the constant directly,
            // because the throw below reads id to name the missing view.
            id = R.id.content_view;
            FrameLayout contentView = ViewBindings.findChildViewById(root, R.id.content_view);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.video_view;
            VideoView videoView = ViewBindings.findChildViewById(root, R.id.video_view);
            if (videoView == null) {
                break missingId;
            }
            // root must be a FrameLayout or this cast throws ClassCastException.
            return new DialogPreviewBinding((FrameLayout) root, contentView, videoView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
