package app.drawable2;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A drawable that the decoder hands on as it is: nothing is owned, so recycle frees nothing.
 */
final class SimpleDrawableResource extends DrawableResource<Drawable> {

  SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  /** Four bytes per pixel of its intrinsic size, at least 1. */
  @Override
  public int getSize() {
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
  }
}
