package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Carries no view fields, and its constructor takes no arguments.
 */
public final class ActivityThreeInfoDetailBinding implements ViewBinding {
    public ActivityThreeInfoDetailBinding() {
    }

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
