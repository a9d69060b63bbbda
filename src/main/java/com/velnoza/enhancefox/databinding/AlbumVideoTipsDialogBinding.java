/*
 * Implements ViewBinding with no fields or lookups; getRoot returns null, so callers receive no
 * root view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlbumVideoTipsDialogBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
