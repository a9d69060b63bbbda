/*
 * Keeps a RelativeLayout root and a close ImageView in final fields for callers that wire up the
 * close action. The constructor also takes a LottieAnimationView, an inner RelativeLayout and a
 * notice TextView, in that order after the ImageView. getRoot returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class DialogDownloadDemoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivDialogDownloadErrorClose;

    public DialogDownloadDemoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDialogDownloadErrorClose, @NonNull LottieAnimationView ivDownloadLoadingBg, @NonNull RelativeLayout rlDownloadLoading, @NonNull TextView tvDialogDownloadErrorNotice) {
        this.rootView = rootView;
        this.ivDialogDownloadErrorClose = ivDialogDownloadErrorClose;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
