package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * View references for the rename screen, rooted at rootLayout.
 */
public final class ActivityAlbumRenameBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText descEdit;
    @NonNull
    public final EditText tagEdit;
    @NonNull
    public final EditText extraEdit;
    @NonNull
    public final ImageView clearIcon1;
    @NonNull
    public final ImageView clearIcon2;
    @NonNull
    public final ImageView clearIcon3;
    @NonNull
    public final RelativeLayout inputLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView hintText;

    /**
     * Parameter names and field names differ. descEdit, tagEdit and extraEdit receive lcNameEdit,
     * memoEdit and tagsEdit, and clearIcon1 to clearIcon3 receive clearIcon, lcNameClear and
     * memoClear.
     */
    public ActivityAlbumRenameBinding(@NonNull RelativeLayout rootLayout,
                                       @NonNull TextView titleText,
                                       @NonNull TextView cancelText,
                                       @NonNull EditText nameEdit,
                                       @NonNull EditText lcNameEdit,
                                       @NonNull EditText memoEdit,
                                       @NonNull EditText tagsEdit,
                                       @NonNull ImageView clearIcon,
                                       @NonNull ImageView lcNameClear,
                                       @NonNull ImageView memoClear,
                                       @NonNull RelativeLayout inputLayout,
                                       @NonNull LinearLayout nameLayout,
                                       @NonNull CardView lcNameLayout,
                                       @NonNull RelativeLayout memoLayout,
                                       @NonNull RelativeLayout tagsLayout,
                                       @NonNull RelativeLayout extraLayout,
                                       @NonNull RelativeLayout rootInput,
                                       @NonNull ScrollView scrollView,
                                       @NonNull TextView confirmText,
                                       @NonNull TextView hintText,
                                       @NonNull TextView tagsClear) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.cancelText = cancelText;
        this.nameEdit = nameEdit;
        this.descEdit = lcNameEdit;
        this.tagEdit = memoEdit;
        this.extraEdit = tagsEdit;
        this.clearIcon1 = clearIcon;
        this.clearIcon2 = lcNameClear;
        this.clearIcon3 = memoClear;
        // The inputLayout field is filled from rootInput. The inputLayout argument is dropped,
        // along with nameLayout, lcNameLayout, memoLayout, tagsLayout, extraLayout and tagsClear.
        this.inputLayout = rootInput;
        this.scrollView = scrollView;
        this.confirmText = confirmText;
        this.hintText = hintText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
