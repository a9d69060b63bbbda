package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Carries no view fields, and its constructor takes no arguments.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
    public ActivityPurchaseBinding() {
    }

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
