/*
 * A ViewBinding with no fields or bind method, whose getRoot returns null.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScanNoticeVideoViewBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
