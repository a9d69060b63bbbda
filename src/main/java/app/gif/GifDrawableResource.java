/*
 * Wraps a GifDrawable as a loadable resource sized by the drawable's own getSize. initialize
 * prepares the first frame for drawing, and recycle stops the animation before releasing the
 * drawable.
 */
package app.gif;

import androidx.annotation.NonNull;

import app.drawable2.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
    }
}
