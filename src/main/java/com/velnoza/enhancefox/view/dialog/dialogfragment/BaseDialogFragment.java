package com.velnoza.enhancefox.view.dialog.dialogfragment;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments; each subclass builds its own content in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Told when a dialog has gone. */
    public interface OnDismissListener {
        void onDismiss();
    }
}
