/*
 * Binding with no views: the constructor takes no arguments and getRoot returns null rather than a
 * view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySettingBinding implements ViewBinding {
    public ActivitySettingBinding() {
    }

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
