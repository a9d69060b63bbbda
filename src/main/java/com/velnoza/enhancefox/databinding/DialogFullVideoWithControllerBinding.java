/*
 * Stores a FrameLayout root, an ImageView and a SimpleVideoView in final fields for direct access.
 * The constructor also takes a container FrameLayout between the ImageView and the video view.
 * getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public final class DialogFullVideoWithControllerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView accountLover;

    @NonNull
    public final SimpleVideoView videoView1;

    public DialogFullVideoWithControllerBinding(@NonNull FrameLayout rootView, @NonNull ImageView accountLover, @NonNull FrameLayout videoViewContainerLayout,
            @NonNull SimpleVideoView videoView1) {
        this.rootView = rootView;
        this.accountLover = accountLover;
        this.videoView1 = videoView1;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
