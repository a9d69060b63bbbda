/*
 * Typed references to the views of activity_album_detail. inflate creates the tree detached,
 * optionally adds it to a parent, then bind finds each of the eleven required children by id in
 * order. The first one not found stops the search, and the thrown NullPointerException carries
 * that id's resource name. The top RelativeLayout is the passed view itself, not a lookup.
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

/**
 * Views of the album detail screen: the title bar, the photo grid, the selection controls, the edit button and the tips and empty views.
 */
public final class ActivityAlbumDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvEdit;

    /**
     * The select-all control is a container; its icon and label are bound separately as
     * ivSelectAll and tvSelectAll.
     */
    @NonNull
    public final RelativeLayout btnSelectAll;

    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final RecyclerView rvPhotos;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RelativeLayout btnEdit;

    @NonNull
    public final RelativeLayout tipsLayout;

    /** The layer the photo panels (edit, more, move, share) are added to. */
    @NonNull
    public final RelativeLayout panelContainer;

    /**
     * Plain field assignment with no checks, so a caller that skips bind must pass the real views
     * itself.
     */
    public ActivityAlbumDetailBinding(@NonNull RelativeLayout root, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvEdit, @NonNull RelativeLayout btnSelectAll, @NonNull ImageView ivSelectAll, @NonNull TextView tvSelectAll, @NonNull RecyclerView rvPhotos, @NonNull TextView emptyView, @NonNull RelativeLayout btnEdit, @NonNull RelativeLayout tipsLayout, @NonNull RelativeLayout panelContainer) {
        this.root = root;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvEdit = tvEdit;
        this.btnSelectAll = btnSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.tvSelectAll = tvSelectAll;
        this.rvPhotos = rvPhotos;
        this.emptyView = emptyView;
        this.btnEdit = btnEdit;
        this.tipsLayout = tipsLayout;
        this.panelContainer = panelContainer;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent without adding it; the add happens below only on request.
        View root = inflater.inflate(R.layout.activity_album_detail, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumDetailBinding bind(@NonNull View root) {
        int id;
        // Each lookup sets id first, so breaking out leaves id on the missing view.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(root, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(root, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvEdit;
            TextView tvEdit = ViewBindings.findChildViewById(root, id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.btnSelectAll;
            RelativeLayout btnSelectAll = ViewBindings.findChildViewById(root, id);
            if (btnSelectAll == null) {
                break missingId;
            }

            id = R.id.ivSelectAll;
            ImageView ivSelectAll = ViewBindings.findChildViewById(root, id);
            if (ivSelectAll == null) {
                break missingId;
            }

            id = R.id.tvSelectAll;
            TextView tvSelectAll = ViewBindings.findChildViewById(root, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.rvPhotos;
            // The photo grid; like every lookup, a view with this id but of another class throws
            // ClassCastException on assignment rather than taking the missing-id path.
            RecyclerView rvPhotos = ViewBindings.findChildViewById(root, id);
            if (rvPhotos == null) {
                break missingId;
            }

            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(root, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            RelativeLayout btnEdit = ViewBindings.findChildViewById(root, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.tipsLayout;
            RelativeLayout tipsLayout = ViewBindings.findChildViewById(root, id);
            if (tipsLayout == null) {
                break missingId;
            }

            id = R.id.panelContainer;
            // The last lookup; reaching the return below means all eleven were found.
            RelativeLayout panelContainer = ViewBindings.findChildViewById(root, id);
            if (panelContainer == null) {
                break missingId;
            }

            // The cast needs the layout's top element to be a RelativeLayout.
            return new ActivityAlbumDetailBinding((RelativeLayout) root, ivBack, tvTitle, tvEdit, btnSelectAll, ivSelectAll, tvSelectAll, rvPhotos, emptyView, btnEdit, tipsLayout, panelContainer);
        }
        // Turns the numeric id into its resource name; for example, a missing tipsLayout yields a
        // message ending in id/tipsLayout.
        String missingId = root.getResources().getResourceName(id);
        // A missing view ends in this exception; no partly bound object is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
