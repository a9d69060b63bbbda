package com.velnoza.enhancefox.view.dialog.dialogfragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments; each subclass builds its own content in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Told when a dialog has gone. */
    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the fragment manager, a dialog has lost what its caller handed it (the
        // activity, listener, project or the requester that dismisses it), so it closes at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }
}
