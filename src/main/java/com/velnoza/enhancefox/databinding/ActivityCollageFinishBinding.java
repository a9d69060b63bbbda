/*
 * Binds the collage result layout to typed fields. inflate creates the tree from
 * R.layout.activity_collage_finish and passes its root to bind, which looks up twelve required
 * children by id in order. It builds the binding only if all are found, and otherwise throws a
 * NullPointerException that names the first absent id. The root is cast to RelativeLayout and kept
 * in rootView, which getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;

/**
 * Views of the collage result screen: the zoomable result, its label and backdrop, the buttons, the more popup and the loading and saved overlays.
 */
public final class ActivityCollageFinishBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout resultView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final ImageView backgroundView;

    @NonNull
    public final ImageView ivResult;

    @NonNull
    public final View clickArea;

    @NonNull
    public final ImageView btnBack;

    /**
     * btnSave and btnShare are TextViews, unlike btnBack and btnMore, so the layout must declare
     * them as TextView or a subclass for the lookups to succeed.
     */
    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final RelativeLayout popupLayer;

    @NonNull
    public final View loadingView;

    @NonNull
    public final TextView savedTip;

    /**
     * Assigns the arguments in field order without checking them; the non-null fields rely on bind
     * having rejected every absent view first.
     */
    public ActivityCollageFinishBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout resultView, @NonNull TextView labelView, @NonNull ImageView backgroundView, @NonNull ImageView ivResult, @NonNull View clickArea, @NonNull ImageView btnBack, @NonNull TextView btnSave, @NonNull TextView btnShare, @NonNull ImageView btnMore, @NonNull RelativeLayout popupLayer, @NonNull View loadingView, @NonNull TextView savedTip) {
        this.rootView = rootView;
        this.resultView = resultView;
        this.labelView = labelView;
        this.backgroundView = backgroundView;
        this.ivResult = ivResult;
        this.clickArea = clickArea;
        this.btnBack = btnBack;
        this.btnSave = btnSave;
        this.btnShare = btnShare;
        this.btnMore = btnMore;
        this.popupLayer = popupLayer;
        this.loadingView = loadingView;
        this.savedTip = savedTip;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCollageFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the root detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCollageFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root; a parent, if given, only
        // supplies layout params, and attaching happens through addView when requested.
        View root = inflater.inflate(R.layout.activity_collage_finish, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with null this throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCollageFinishBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a break leaves it holding the id of the absent view.
        int id;
        missingId: {
            id = R.id.resultView;
            // Only descendants of rootView are searched; null means no child has the id, and a
            // child of the wrong class throws ClassCastException at the assignment rather than
            // reaching the null check.
            RelativeLayout resultView = ViewBindings.findChildViewById(rootView, id);
            if (resultView == null) {
                break missingId;
            }

            id = R.id.labelView;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.backgroundView;
            ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.ivResult;
            ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
            if (ivResult == null) {
                break missingId;
            }

            id = R.id.clickArea;
            View clickArea = ViewBindings.findChildViewById(rootView, id);
            if (clickArea == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnShare;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnMore;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.popupLayer;
            RelativeLayout popupLayer = ViewBindings.findChildViewById(rootView, id);
            if (popupLayer == null) {
                break missingId;
            }

            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.savedTip;
            TextView savedTip = ViewBindings.findChildViewById(rootView, id);
            if (savedTip == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view; a root other than RelativeLayout
            // throws ClassCastException at this cast.
            return new ActivityCollageFinishBinding((RelativeLayout) rootView, resultView, labelView, backgroundView, ivResult, clickArea, btnBack, btnSave, btnShare, btnMore, popupLayer, loadingView, savedTip);
        }
        // The id is turned into its full resource name, such as package:id/savedTip when only the
        // last lookup fails, and appended to the message; lookups stop at the first absent id, so
        // at most one is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
