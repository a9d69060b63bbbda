/*
 * Holds final references to a RelativeLayout root and three TextViews: a loading title, a process
 * text and a tips title. With no inflate or bind method, the caller passes views it has already
 * found.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ProcessDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvLoadingTitle;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvTipsTitle;

  /**
   * Assigns by position and checks nothing, so argument order decides which view lands in which
   * field.
   */
  public ProcessDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView vvploadingImg,
      @NonNull RelativeLayout vvploadingImgLayer, @NonNull TextView vvptvwloadingTitle,
      @NonNull TextView vvptvwprocess, @NonNull TextView vvptvwtipstitle) {
    this.rootView = rootView;
    this.tvLoadingTitle = vvptvwloadingTitle;
    this.tvProcess = vvptvwprocess;
    this.tvTipsTitle = vvptvwtipstitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
