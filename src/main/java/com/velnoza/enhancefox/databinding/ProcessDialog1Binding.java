/*
 * Holds final references to a RelativeLayout root and a loading title TextView, built from views
 * the caller has already found, since this class has no inflate or bind method. getRoot() returns
 * the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ProcessDialog1Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvLoadingTitle;

  public ProcessDialog1Binding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView vvploadingImg,
      @NonNull RelativeLayout vvploadingImgLayer, @NonNull TextView vvptvwloadingTitle) {
    this.rootView = rootView;
    this.tvLoadingTitle = vvptvwloadingTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
