/*
 * Binds the include_face_detect_loading layout, pairing its RelativeLayout root, held in the field
 * layout, with one FaceDetectView child. inflate feeds bind, which keeps the labeled-block pattern
 * even for its single lookup, so a missing child ends in an exception naming its id.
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

public final class IncludeFaceDetectLoadingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final FaceDetectView faceDetect;

    public IncludeFaceDetectLoadingBinding(@NonNull RelativeLayout layout, @NonNull FaceDetectView faceDetect) {
        this.layout = layout;
        this.faceDetect = faceDetect;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return layout;
    }

    @NonNull
    public static IncludeFaceDetectLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeFaceDetectLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done after inflate, so bind gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.include_face_detect_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeFaceDetectLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.faceDetect;
            // A view with this id but another class throws ClassCastException instead of the
            // missing-view error.
            FaceDetectView faceDetect = ViewBindings.findChildViewById(rootView, id);
            if (faceDetect == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout for this cast to succeed.
            return new IncludeFaceDetectLoadingBinding((RelativeLayout) rootView, faceDetect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
