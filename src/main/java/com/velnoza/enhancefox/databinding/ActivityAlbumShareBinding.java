/*
 * Gives typed access to the views of the activity_album_share layout. inflate builds the layout
 * and passes its root to bind, which looks up thirteen child ids in a fixed order, throws a
 * NullPointerException naming the first one missing, and otherwise casts the root to
 * RelativeLayout and calls the constructor. Most fields take the parameter of the same name, while
 * btnSelectAll and btnShare are second names for views already looked up; getRoot returns the
 * root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

public final class ActivityAlbumShareBinding implements ViewBinding {

    /**
     * The top view of the layout, cast to RelativeLayout in bind and returned by getRoot.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout shareLayout;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final TextView shareTitle;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final RecyclerView shareList;
    @NonNull
    public final ShareTipsDialogView shareTipsView;
    /** The select-all toggle of the toolbar. */
    @NonNull
    public final ImageView btnSelectAll;
    /** The bar that shares the chosen albums. */
    @NonNull
    public final RelativeLayout btnShare;

    /**
     * Parameters follow bind's lookup order with the root first, so direct callers must keep that
     * order.
     */
    public ActivityAlbumShareBinding(@NonNull RelativeLayout rootLayout,
                                      @NonNull ImageView backIcon,
                                      @NonNull RelativeLayout shareLayout,
                                      @NonNull ImageView shareIcon,
                                      @NonNull TextView shareTitle,
                                      @NonNull ImageView closeIcon,
                                      @NonNull ImageView toolbarLayout,
                                      @NonNull RelativeLayout bottomLayout,
                                      @NonNull RelativeLayout fileTitle,
                                      @NonNull RelativeLayout recyclerView,
                                      @NonNull RelativeLayout recyclerViewDivider,
                                      @NonNull RecyclerView shareList,
                                      @NonNull ShareTipsDialogView shareTipsView,
                                      @NonNull TextView emptyView) {
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.shareLayout = shareLayout;
        this.shareIcon = shareIcon;
        this.shareTitle = shareTitle;
        this.closeIcon = closeIcon;
        this.bottomLayout = bottomLayout;
        this.shareList = shareList;
        this.shareTipsView = shareTipsView;
        // The select-all toggle is the view with id toolbarLayout, which bind requires to be an
        // ImageView.
        this.btnSelectAll = toolbarLayout;
        // btnShare and bottomLayout refer to the same view, so changes made through either show in
        // the other.
        this.btnShare = bottomLayout;
    }

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAlbumShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_album_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumShareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backIcon;
            // Each result is cast to its declared type, so a view of another class under the id
            // throws ClassCastException instead of the missing-view error.
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.shareLayout;
            RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            id = R.id.shareIcon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.shareTitle;
            TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
            if (shareTitle == null) {
                break missingId;
            }

            id = R.id.closeIcon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            ImageView toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.fileTitle;
            RelativeLayout fileTitle = ViewBindings.findChildViewById(rootView, id);
            if (fileTitle == null) {
                break missingId;
            }

            // recyclerView is read as a RelativeLayout; the RecyclerView here is the one with id
            // shareList.
            id = R.id.recyclerView;
            RelativeLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recyclerViewDivider;
            RelativeLayout recyclerViewDivider = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDivider == null) {
                break missingId;
            }

            id = R.id.shareList;
            RecyclerView shareList = ViewBindings.findChildViewById(rootView, id);
            if (shareList == null) {
                break missingId;
            }

            id = R.id.shareTipsView;
            ShareTipsDialogView shareTipsView = ViewBindings.findChildViewById(rootView, id);
            if (shareTipsView == null) {
                break missingId;
            }

            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; the cast throws ClassCastException
            // if the top view is not a RelativeLayout.
            return new ActivityAlbumShareBinding((RelativeLayout) rootView, backIcon, shareLayout, shareIcon, shareTitle, closeIcon, toolbarLayout, bottomLayout, fileTitle, recyclerView, recyclerViewDivider, shareList, shareTipsView, emptyView);
        }
        // getResourceName gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
