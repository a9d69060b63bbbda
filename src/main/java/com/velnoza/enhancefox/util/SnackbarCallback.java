/*
 * A raw-typed bar callback that casts each bar to Snackbar before calling the base implementation.
 * Any other bar type throws ClassCastException.
 */
package com.velnoza.enhancefox.util;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarCallback extends BaseTransientBottomBar.BaseCallback {
    @Override
    public void onDismissed(Object transientBottomBar, int event) {
        super.onDismissed((Snackbar) transientBottomBar, event);
    }

    @Override
    public void onShown(Object transientBottomBar) {
        super.onShown((Snackbar) transientBottomBar);
    }
}
