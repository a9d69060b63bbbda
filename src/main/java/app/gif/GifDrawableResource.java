package app.gif;

import androidx.annotation.NonNull;

import app.drawable2.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifFrameLoader;

public class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    /**
     * Reported size is state.a.f() plus state.o, read from the drawable's frame loader each time
     * this is called.
     */
    @Override
    public int getSize() {
        GifFrameLoader state = drawable.a.a;
        return state.a.f() + state.o;
    }

    @Override
    public void initialize() {
        drawable.b().prepareToDraw();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.d = true;
        GifFrameLoader state = drawable.a.a;
        state.c.clear();
        // Each field is nulled after its release, so a second recycle skips the release calls.
        if (state.l != null) {
            state.e.d(state.l);
            state.l = null;
        }
        state.f = false;
        // The three delay targets i, k and n each go through state.d.l before being dropped.
        GifFrameLoader.DelayTarget current = state.i;
        if (current != null) {
            state.d.l(current);
            state.i = null;
        }
        GifFrameLoader.DelayTarget next = state.k;
        if (next != null) {
            state.d.l(next);
            state.k = null;
        }
        GifFrameLoader.DelayTarget pending = state.n;
        if (pending != null) {
            state.d.l(pending);
            state.n = null;
        }
        state.a.clear();
        state.j = true;
    }
}
