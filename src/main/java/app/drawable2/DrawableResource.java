package app.drawable2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.Objects;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * Base resource wrapping a {@link Drawable} object.
 *
 * <p>{@link #get()} returns a new drawable from the wrapped drawable's constant state
 * when one is available.
 *
 * @param <T> The type of {@link Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>,
        Initializable {
  public final T drawable;

  public DrawableResource(T drawable) {
    this.drawable = Objects.requireNonNull(drawable, "Argument must not be null");
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    // A drawable from the shared constant state gets its own bounds and alpha, so callers cannot
    // alter the wrapped one. Without a constant state the wrapped instance itself is returned.
    Drawable.ConstantState constantState = drawable.getConstantState();
    return constantState == null ? drawable : (T) constantState.newDrawable();
  }

  /**
   * Drawables other than BitmapDrawable and GifDrawable are left untouched.
   */
  @Override
  public void initialize() {
    // Prepares the underlying bitmap for drawing.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }

}
