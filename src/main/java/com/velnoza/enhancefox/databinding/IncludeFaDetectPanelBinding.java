/*
 * Binds the include_fa_detect_panel layout: a RelativeLayout root that holds a loading view and a
 * FaceDetectView. The inflate overloads feed bind. bind finds the two children in order and either
 * returns them in final fields or throws naming the first missing id. The root is kept in the
 * field rootLayout, which getRoot returns typed as RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import com.welnolix.perfectme.view.FaceDetectView;

public final class IncludeFaDetectPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final View detectLoading;

    @NonNull
    public final FaceDetectView detectView;

    /**
     * Takes references as given; only bind checks that they exist and have the declared types.
     */
    public IncludeFaDetectPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull View detectLoading, @NonNull FaceDetectView detectView) {
        this.rootLayout = rootLayout;
        this.detectLoading = detectLoading;
        this.detectView = detectView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeFaDetectPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, and the
        // root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeFaDetectPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_fa_detect_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeFaDetectPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // detectLoading is checked first, so if both children are absent the message names
            // detectLoading.
            id = R.id.detectLoading;
            View detectLoading = ViewBindings.findChildViewById(rootView, id);
            if (detectLoading == null) {
                break missingId;
            }

            id = R.id.detectView;
            FaceDetectView detectView = ViewBindings.findChildViewById(rootView, id);
            if (detectView == null) {
                break missingId;
            }

            return new IncludeFaDetectPanelBinding((RelativeLayout) rootView, detectLoading, detectView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
