package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

/**
 * View references for the album share screen. The root is the first constructor argument.
 */
public final class ActivityAlbumShareBinding implements ViewBinding {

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

    /**
     * Arguments are stored by position. toolbarLayout, fileTitle, recyclerView,
     * recyclerViewDivider and emptyView are accepted but not kept, so callers must still pass all
     * fourteen in this order.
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
    }

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

}
