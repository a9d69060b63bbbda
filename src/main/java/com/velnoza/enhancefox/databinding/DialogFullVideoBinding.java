/*
 * Holds the views of a video layout whose root is a ScaleVideoFrameLayout. It keeps an ImageView,
 * a second ScaleVideoFrameLayout and a MutableVideoView in final fields. getRoot returns the root,
 * which is a separate field from vvDisplayOriginVideo even though both have the same type.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.ScaleVideoFrameLayout;

public final class DialogFullVideoBinding implements ViewBinding {
    @NonNull
    public final ScaleVideoFrameLayout rootView;

    @NonNull
    public final ImageView ivDownloadLoadingBg;

    @NonNull
    public final ScaleVideoFrameLayout vvDisplayOriginVideo;

    @NonNull
    public final MutableVideoView vvDisplayOriginVideo1;

    /**
     * The root and vvDisplayOriginVideo share a type, so the compiler cannot catch it if the two
     * are swapped. Callers must pass the outer layout first and the inner one third.
     */
    public DialogFullVideoBinding(@NonNull ScaleVideoFrameLayout rootView, @NonNull ImageView ivDownloadLoadingBg, @NonNull ScaleVideoFrameLayout vvDisplayOriginVideo, @NonNull MutableVideoView vvDisplayOriginVideo1) {
        this.rootView = rootView;
        this.ivDownloadLoadingBg = ivDownloadLoadingBg;
        this.vvDisplayOriginVideo = vvDisplayOriginVideo;
        this.vvDisplayOriginVideo1 = vvDisplayOriginVideo1;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
