/*
 * Gives typed access to the views of the activity_album_video layout. inflate builds the layout
 * and passes its root to bind, which looks up fifteen child ids in a fixed order, throws a
 * NullPointerException naming the first one missing, and otherwise casts the root to
 * RelativeLayout and calls the constructor. Fields mostly take the parameter of the same name, but
 * playIcon and tipsIcon hold the views with ids textureView and playIcon; getRoot returns the
 * root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

public final class ActivityAlbumVideoBinding implements ViewBinding{
    /**
     * The top view of the layout, cast to RelativeLayout in bind and returned by getRoot.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Typed as plain View, so the view with id dividerView may be of any class.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView backIcon;
    /**
     * Holds the view with id textureView, which bind requires to be an ImageView.
     */
    @NonNull
    public final ImageView playIcon;
    /**
     * Holds the view with id playIcon.
     */
    @NonNull
    public final ImageView tipsIcon;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final RecyclerView videoList;
    @NonNull
    public final RecyclerView albumList;
    @NonNull
    public final AlbumVideoTipsDialogView tipsDialogView;
    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order with the root first, so direct callers must keep that
     * order.
     */
    public ActivityAlbumVideoBinding(@NonNull RelativeLayout rootLayout,
                                      @NonNull RelativeLayout viewLayout,
                                      @NonNull View dividerView,
                                      @NonNull ImageView backIcon,
                                      @NonNull ImageView textureView,
                                      @NonNull ImageView playIcon,
                                      @NonNull LinearLayout playLayout,
                                      @NonNull RelativeLayout contentLayout,
                                      @NonNull RelativeLayout cropLayout,
                                      @NonNull RelativeLayout cropList,
                                      @NonNull RelativeLayout sizeLayout,
                                      @NonNull RelativeLayout bottomLayout,
                                      @NonNull RecyclerView videoList,
                                      @NonNull RecyclerView albumList,
                                      @NonNull AlbumVideoTipsDialogView tipsDialogView,
                                      @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.backIcon = backIcon;
        this.playIcon = textureView;
        this.tipsIcon = playIcon;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.videoList = videoList;
        this.albumList = albumList;
        this.tipsDialogView = tipsDialogView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAlbumVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_album_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.viewLayout;
            // Each result is cast to its declared type, so a view of another class under the id
            // throws ClassCastException instead of the missing-view error.
            RelativeLayout viewLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewLayout == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.backIcon;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.textureView;
            ImageView textureView = ViewBindings.findChildViewById(rootView, id);
            if (textureView == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.playLayout;
            LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
            if (playLayout == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.cropLayout;
            RelativeLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
            if (cropLayout == null) {
                break missingId;
            }

            // cropList is read as a RelativeLayout, while the RecyclerViews are the ones with ids
            // videoList and albumList.
            id = R.id.cropList;
            RelativeLayout cropList = ViewBindings.findChildViewById(rootView, id);
            if (cropList == null) {
                break missingId;
            }

            id = R.id.sizeLayout;
            RelativeLayout sizeLayout = ViewBindings.findChildViewById(rootView, id);
            if (sizeLayout == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.videoList;
            RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
            if (videoList == null) {
                break missingId;
            }

            id = R.id.albumList;
            RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
            if (albumList == null) {
                break missingId;
            }

            id = R.id.tipsDialogView;
            AlbumVideoTipsDialogView tipsDialogView = ViewBindings.findChildViewById(rootView, id);
            if (tipsDialogView == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed; the cast throws ClassCastException
            // if the top view is not a RelativeLayout.
            return new ActivityAlbumVideoBinding((RelativeLayout) rootView, viewLayout, dividerView, backIcon, textureView, playIcon, playLayout, contentLayout, cropLayout, cropList, sizeLayout, bottomLayout, videoList, albumList, tipsDialogView, titleText);
        }
        // getResourceName gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
