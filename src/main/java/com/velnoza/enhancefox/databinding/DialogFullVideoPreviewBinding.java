/*
 * Gives callers a FrameLayout root, an ImageView, a plain overlay View and a SimpleVideoView as
 * final fields. getRoot returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public final class DialogFullVideoPreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView accountLover;

    /**
     * Typed as View, not a subclass, so callers can only use generic View methods on it, such as
     * visibility or click listeners.
     */
    @NonNull
    public final View overlayView;

    @NonNull
    public final SimpleVideoView videoView1;

    /**
     * Takes six views positionally. A RelativeLayout and a FrameLayout sit between the overlay and
     * the video view, so the SimpleVideoView must be the sixth argument.
     */
    public DialogFullVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView accountLover, @NonNull View overlayView,
            @NonNull RelativeLayout videoViewContainerLayout, @NonNull FrameLayout videoViewLayout, @NonNull SimpleVideoView videoView1) {
        this.rootView = rootView;
        this.accountLover = accountLover;
        this.overlayView = overlayView;
        this.videoView1 = videoView1;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
