package app.drawable;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * A drawn part that shows once its progress animation has run to the end; ProgressDrawableListener
 * keeps finished in step and redraws the drawable when it changes.
 */
public class ProgressDrawableState {
    public BaseKeyframeAnimation<?, ?> progressAnimation;
    public boolean finished;
    public Drawable drawable;
}
