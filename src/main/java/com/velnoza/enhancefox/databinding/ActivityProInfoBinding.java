/*
 * Binds the activity_pro_info layout to typed fields. inflate builds the view tree and passes it
 * to bind, which looks up the banner, login and user-info layouts under the root and throws as
 * soon as one is absent. All three lookups must succeed before the constructor runs, so a returned
 * binding never holds a null view. getRoot returns the same RelativeLayout that bind was given.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

/**
 * The pro card purchase page: the banner, and the login prompt or the signed-in user's info.
 */
public final class ActivityProInfoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bannerView;

    @NonNull
    public final LinearLayout loginLayout;

    @NonNull
    public final LinearLayout userInfoLayout;

    public ActivityProInfoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bannerView, @NonNull LinearLayout loginLayout, @NonNull LinearLayout userInfoLayout) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.loginLayout = loginLayout;
        this.userInfoLayout = userInfoLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is done separately below, so parent must be non-null whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_pro_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before the search and breaks out of this block on null. The
        // message after the block therefore names the first missing view, for example one ending
        // in id/login_layout when only the login layout is absent.
        missingId: {
            id = R.id.banner_view;
            RelativeLayout bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.login_layout;
            LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
                break missingId;
            }

            id = R.id.user_info_layout;
            LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (userInfoLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all three children are found, so a
            // root of another type throws ClassCastException instead of the missing-view message.
            return new ActivityProInfoBinding((RelativeLayout) rootView, bannerView, loginLayout, userInfoLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
