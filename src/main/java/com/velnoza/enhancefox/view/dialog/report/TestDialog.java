/*
 * Inflates dialog_test for a plain dialog fragment and returns its root only after confirming that
 * etAdditional, mainView and tvTitle exist; no binding is kept and no listeners are set.
 */
package com.velnoza.enhancefox.view.dialog.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;

public class TestDialog extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater argument is ignored: the fragment's getLayoutInflater() inflates with no
        // parent, so no container layout params apply.
        View root = getLayoutInflater().inflate(R.layout.dialog_test, null, false);
        // Checks that every required view is present before returning the root.
        int missingId = R.id.etAdditional;
        if ((EditText) ViewBindings.findChildViewById(root, R.id.etAdditional) != null) {
            missingId = R.id.mainView;
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.mainView) != null) {
                missingId = R.id.tvTitle;
                if ((TextView) ViewBindings.findChildViewById(root, R.id.tvTitle) != null) {
                    // The cast requires the layout's root to be a FrameLayout and throws
                    // ClassCastException otherwise.
                    return (FrameLayout) root;
                }
            }
        }
        // missingId holds the first ID whose lookup failed, such as R.id.mainView when only that
        // view is absent.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
