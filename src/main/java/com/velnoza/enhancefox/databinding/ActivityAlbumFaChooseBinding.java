/*
 * Typed references to the views of activity_album_fa_choose: a top bar, a content area with a
 * video view and cover image, a list, title and progress texts, a tip view and several buttons.
 * inflate builds the tree detached and hands its root to bind, which looks up sixteen children by
 * id in declaration order and constructs the binding only if every one is present. A missing id
 * breaks out to a NullPointerException naming it. The root is the given view cast to
 * RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * The class and all its fields are final, so a binding never points at other views after
 * construction.
 */
public final class ActivityAlbumFaChooseBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final View contentView;

    /**
     * Typed as the app's own video view class, so the lookup below fails with ClassCastException
     * if the layout uses another class for this id.
     */
    @NonNull
    public final MutableVideoView videoView;

    @NonNull
    public final ImageView coverView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final View progressView;

    @NonNull
    public final View tipView;

    @NonNull
    public final View btnConfirm;

    /**
     * confirmButton is an ImageView while btnConfirm is a plain View; both ids must exist as
     * separate views.
     */
    @NonNull
    public final ImageView confirmButton;

    @NonNull
    public final View cancelButton;

    @NonNull
    public final View backButton;

    @NonNull
    public final View closeButton;

    @NonNull
    public final View nextButton;

    /**
     * Stores the seventeen views in the same order bind passes them; two arguments of the same
     * type could be swapped without a compile error.
     */
    public ActivityAlbumFaChooseBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout topBar, @NonNull RelativeLayout contentLayout, @NonNull View contentView, @NonNull MutableVideoView videoView, @NonNull ImageView coverView, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle, @NonNull TextView tvProgress, @NonNull View progressView, @NonNull View tipView, @NonNull View btnConfirm, @NonNull ImageView confirmButton, @NonNull View cancelButton, @NonNull View backButton, @NonNull View closeButton, @NonNull View nextButton) {
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.contentLayout = contentLayout;
        this.contentView = contentView;
        this.videoView = videoView;
        this.coverView = coverView;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
        this.tvProgress = tvProgress;
        this.progressView = progressView;
        this.tipView = tipView;
        this.btnConfirm = btnConfirm;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.nextButton = nextButton;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // The root is the view bind received, not a looked-up child.
        return rootLayout;
    }

    @NonNull
    public static ActivityAlbumFaChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent, not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumFaChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that bind receives the layout's own root; with
        // true, inflate would return the parent instead.
        View root = inflater.inflate(R.layout.activity_album_fa_choose, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumFaChooseBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, after a break, it holds the id that was not found.
        int id;
        // Breaking out of this labeled block skips the constructor call and goes to the throw.
        missingId: {
            id = R.id.topBar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.contentView;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.videoView;
            // Generic lookup: the result type comes from the variable, so the cast to the video
            // view class happens on this assignment.
            MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.coverView;
            ImageView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.tipView;
            View tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            // Looked up as a plain View, so any view class with this id satisfies it.
            View btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            View cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.backButton;
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            View closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.nextButton;
            View nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // Only reached when all sixteen lookups returned a view.
            return new ActivityAlbumFaChooseBinding((RelativeLayout) rootView, topBar, contentLayout, contentView, videoView, coverView, recyclerView, tvTitle, tvProgress, progressView, tipView, btnConfirm, confirmButton, cancelButton, backButton, closeButton, nextButton);
        }
        // For instance, if nextButton is absent, id is R.id.nextButton here and the message ends
        // with that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
