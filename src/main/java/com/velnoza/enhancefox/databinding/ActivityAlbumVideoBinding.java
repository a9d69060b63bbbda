package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

/**
 * View references for the album video screen, rooted at rootLayout.
 */
public final class ActivityAlbumVideoBinding implements ViewBinding{
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView playIcon;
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
     * viewLayout, playLayout, cropLayout, cropList and sizeLayout are accepted but not kept. The
     * remaining arguments are stored by position, so their order must match the caller.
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
        // The playIcon field holds the textureView argument, and tipsIcon holds the playIcon
        // argument.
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
}
