/*
 * Wraps the include_face_anim_edit_bar layout's root in a binding whose single field, container,
 * is that root as a RelativeLayout. The inflate overloads end in bind, which makes no lookups and
 * so never throws a missing-view error.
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

public final class IncludeFaceAnimEditBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout container;

    public IncludeFaceAnimEditBarBinding(@NonNull RelativeLayout container) {
        this.container = container;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return container;
    }

    @NonNull
    public static IncludeFaceAnimEditBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeFaceAnimEditBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent throws from addView.
        View root = inflater.inflate(R.layout.include_face_anim_edit_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast is the only check: a root of another class throws ClassCastException here.
     */
    @NonNull
    public static IncludeFaceAnimEditBarBinding bind(@NonNull View rootView) {
        // The bar binds no child views, only its root.
        return new IncludeFaceAnimEditBarBinding((RelativeLayout) rootView);
    }
}
