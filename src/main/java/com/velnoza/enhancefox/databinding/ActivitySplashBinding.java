/*
 * Binds the activity_splash layout. inflate builds the tree, and bind finds the top and bottom
 * ImageViews and a bottom LinearLayout under a RelativeLayout root, throwing on the first id it
 * cannot find. A returned binding holds all four views, and getRoot gives back the root bind
 * received.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

/**
 * The purchase page shown after the intro: the top and bottom images and the bottom bar.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final LinearLayout bottomLayout;

    public ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView topImage, @NonNull ImageView bottomImage, @NonNull LinearLayout bottomLayout) {
        this.rootView = rootView;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent and no attaching, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; attaching is done below, and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        // If only bottom_image is missing, id still holds R.id.bottom_image at the break, so the
        // message ends in id/bottom_image. If top_image, which is checked first, were also absent,
        // it would be named instead.
        missingId: {
            id = R.id.top_image;
            // findChildViewById searches below the root, not the root itself, so the root's own id
            // never satisfies a lookup.
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.bottom_image;
            ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
            if (bottomImage == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs after all three lookups, so a root of another type
            // fails with ClassCastException.
            return new ActivitySplashBinding((RelativeLayout) rootView, topImage, bottomImage, bottomLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
