/*
 * Puts the loaded resource into the ImageView as a Drawable; any other non-null type throws
 * ClassCastException at the cast.
 */
package app.glide.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class DrawableImageTarget extends ImageViewTarget {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(@Nullable Object resource) {
        ((ImageView) this.view).setImageDrawable((Drawable) resource);
    }
}
