/*
 * Gives typed access to the views of the activity_album_rename layout. inflate builds the layout
 * and passes its root to bind, which looks up twenty child ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find; otherwise it casts the root to
 * RelativeLayout and calls the constructor. The constructor stores views in final fields whose
 * names often differ from the view ids, so check the mapping before using a field; getRoot returns
 * the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAlbumRenameBinding implements ViewBinding {
    /**
     * The top view of the layout, cast to RelativeLayout by bind and returned by getRoot.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView cancelText;
    /**
     * Holds the view with id nameEdit.
     */
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etStartDate;
    @NonNull
    public final EditText etEndDate;
    @NonNull
    public final EditText etLocation;
    @NonNull
    public final ImageView clearIcon1;
    @NonNull
    public final ImageView clearIcon2;
    @NonNull
    public final ImageView clearIcon3;
    /**
     * Holds the view with id rootInput, not the view whose id is inputLayout.
     */
    @NonNull
    public final RelativeLayout inputLayout;
    /**
     * scrollView, confirmText and hintText keep the views with the same ids.
     */
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView hintText;

    /**
     * Parameter names and field names differ. etStartDate, etEndDate and etLocation receive lcNameEdit,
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
        this.etName = nameEdit;
        this.etStartDate = lcNameEdit;
        this.etEndDate = memoEdit;
        this.etLocation = tagsEdit;
        this.clearIcon1 = clearIcon;
        this.clearIcon2 = lcNameClear;
        this.clearIcon3 = memoClear;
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

    @NonNull
    public static ActivityAlbumRenameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_album_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumRenameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.titleText;
            // Each found view is cast to its declared type, so a view of another class under the
            // id throws ClassCastException rather than the missing-view error.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.cancelText;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.nameEdit;
            EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.lcNameEdit;
            EditText lcNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (lcNameEdit == null) {
                break missingId;
            }

            id = R.id.memoEdit;
            EditText memoEdit = ViewBindings.findChildViewById(rootView, id);
            if (memoEdit == null) {
                break missingId;
            }

            id = R.id.tagsEdit;
            EditText tagsEdit = ViewBindings.findChildViewById(rootView, id);
            if (tagsEdit == null) {
                break missingId;
            }

            id = R.id.clearIcon;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.lcNameClear;
            ImageView lcNameClear = ViewBindings.findChildViewById(rootView, id);
            if (lcNameClear == null) {
                break missingId;
            }

            id = R.id.memoClear;
            ImageView memoClear = ViewBindings.findChildViewById(rootView, id);
            if (memoClear == null) {
                break missingId;
            }

            // Both inputLayout and rootInput must exist for bind to succeed, even though the
            // inputLayout field receives rootInput.
            id = R.id.inputLayout;
            RelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            // lcNameLayout must be a CardView and nameLayout a LinearLayout, while the other
            // section layouts looked up here are RelativeLayouts.
            id = R.id.lcNameLayout;
            CardView lcNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (lcNameLayout == null) {
                break missingId;
            }

            id = R.id.memoLayout;
            RelativeLayout memoLayout = ViewBindings.findChildViewById(rootView, id);
            if (memoLayout == null) {
                break missingId;
            }

            id = R.id.tagsLayout;
            RelativeLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagsLayout == null) {
                break missingId;
            }

            id = R.id.extraLayout;
            RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = R.id.rootInput;
            RelativeLayout rootInput = ViewBindings.findChildViewById(rootView, id);
            if (rootInput == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.confirmText;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // tagsClear is read as a TextView, unlike the three ImageView clear icons, so the view
            // with that id must be a TextView.
            id = R.id.tagsClear;
            TextView tagsClear = ViewBindings.findChildViewById(rootView, id);
            if (tagsClear == null) {
                break missingId;
            }

            // Reached only after all twenty lookups succeed; the root cast throws
            // ClassCastException if the top view is not a RelativeLayout.
            return new ActivityAlbumRenameBinding((RelativeLayout) rootView, titleText, cancelText, nameEdit, lcNameEdit, memoEdit, tagsEdit, clearIcon, lcNameClear, memoClear, inputLayout, nameLayout, lcNameLayout, memoLayout, tagsLayout, extraLayout, rootInput, scrollView, confirmText, hintText, tagsClear);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
