/*
 * ViewBinding implementation that stores no views and only overrides getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLoginTipBinding implements ViewBinding {

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
