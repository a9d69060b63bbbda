/*
 * Binds the activity_purchase_pro_record layout. inflate builds the tree, and bind looks up seven
 * camel-case ids under a RelativeLayout root, throwing on the first one missing. The binding
 * exposes the back image, the empty-state container, the RecyclerView and the footer layout. bind
 * also requires topLayout, mainLayout and footerText to be present before it builds the binding.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityPurchaseProRecordBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final RecyclerView recordList;

    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Eight positional arguments: the root first, then the four exposed views, then topLayout,
     * mainLayout and footerText, in bind's lookup order.
     */
    public ActivityPurchaseProRecordBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView backImage, @NonNull LinearLayout emptyContainer, @NonNull RecyclerView recordList, @NonNull RelativeLayout footerLayout, @NonNull RelativeLayout topLayout, @NonNull RelativeLayout mainLayout, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.emptyContainer = emptyContainer;
        this.recordList = recordList;
        this.footerLayout = footerLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPurchaseProRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurchaseProRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params. Attaching happens below, so attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_purchase_pro_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseProRecordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The ids here are camel-case (R.id.backImage). If an id is renamed in the XML, the R
            // constant disappears and this fails at compile time, not at run time.
            id = R.id.backImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.emptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.recordList;
            RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
            if (recordList == null) {
                break missingId;
            }

            id = R.id.footerLayout;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.mainLayout;
            RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast only after all seven lookups succeed, so a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new ActivityPurchaseProRecordBinding((RelativeLayout) rootView, backImage, emptyContainer, recordList, footerLayout, topLayout, mainLayout, footerText);
        }
        // id still holds the lookup that broke out, so the message names the first missing view in
        // lookup order; with both emptyContainer and footerText absent, it names emptyContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
