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
 * View references for the photo share screen. The root is rootLayout, which is the first
 * constructor argument.
 */
public final class ActivityAlbumPhotoShareBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView backButton;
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
    @NonNull
    public final TextView saveText;
    @NonNull
    public final TextView doneText;


    /**
     * Arguments are stored by position. toolbarLayout, fileTitle, recyclerView,
     * recyclerViewDivider and emptyView are accepted but not kept, yet callers must still pass all
     * sixteen in this exact order.
     */
    public ActivityAlbumPhotoShareBinding(@NonNull RelativeLayout rootLayout,
                                           @NonNull ImageView backButton,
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
                                           @NonNull TextView saveText ,
                                           @NonNull TextView doneText,
                                           @NonNull TextView emptyView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.shareLayout = shareLayout;
        this.shareIcon = shareIcon;
        this.shareTitle = shareTitle;
        this.closeIcon = closeIcon;
        this.bottomLayout = bottomLayout;
        this.shareList = shareList;
        this.shareTipsView = shareTipsView;
        this.saveText = saveText;
        this.doneText = doneText;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the rootLayout argument, so that argument must be the top view of the inflated
        // layout.
        return rootLayout;
    }
}
