/*
 * Stores a RelativeLayout root and one TextView in final fields so callers can change that text
 * directly. The constructor takes a LottieAnimationView and an inner RelativeLayout before the
 * TextView, which must come last. getRoot returns the root it was given.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class DialogExportProcessBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvPleaseWaitText1;

    public DialogExportProcessBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView ivDownloadLoadingBg, @NonNull RelativeLayout rlDownloadLoading, @NonNull TextView tvPleaseWaitText1) {
        this.rootView = rootView;
        this.tvPleaseWaitText1 = tvPleaseWaitText1;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
