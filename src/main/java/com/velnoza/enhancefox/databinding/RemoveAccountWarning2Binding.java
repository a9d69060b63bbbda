/*
 * Holds no views and declares no bind method; getRoot returns null rather than a view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RemoveAccountWarning2Binding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
