/*
 * Implements ViewBinding without fields or a bind method; its getRoot returns null.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ServerResultNoticeViewBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
