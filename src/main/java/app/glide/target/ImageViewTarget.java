/*
 * Shows Glide results in an ImageView. Subclasses supply setResource, and setResourceInternal
 * wraps it so that animated resources start when they are delivered and then stop or restart with
 * the lifecycle. Every load event (ready, failed, started, cleared) goes through
 * setResourceInternal; the failed, started and cleared events pass null to clear the current
 * resource before showing the error or placeholder drawable.
 */
package app.glide.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public abstract class ImageViewTarget<Z> extends com.bumptech.glide.request.target.ViewTarget<ImageView, Z> {
    @Nullable
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        this.setResourceInternal(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        this.setResourceInternal(null);
        this.view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // The running animation is stopped here, before the reference is dropped, because
        // setResourceInternal(null) forgets it without stopping it.
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }

        this.setResourceInternal(null);
        this.view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        this.setResourceInternal(null);
        this.view.setImageDrawable(placeholder);
    }

    public abstract void setResource(@Nullable Z resource);

    /**
     * An Animatable resource is remembered and started; anything else, null included, clears the
     * reference, so onStart and onStop leave it alone.
     */
    public final void setResourceInternal(@Nullable Z resource) {
        this.setResource(resource);
        if (resource instanceof Animatable) {
            this.animatable = (Animatable)resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }

    }

    @Override
    public void onStart() {
        if (this.animatable != null) {
            this.animatable.start();
        }

    }

    @Override
    public void onStop() {
        if (this.animatable != null) {
            this.animatable.stop();
        }

    }
}
