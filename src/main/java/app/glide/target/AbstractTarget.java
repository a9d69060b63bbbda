/*
 * Base Target that reports Integer.MIN_VALUE as both width and height, the value the exception
 * text names as Target#SIZE_ORIGINAL. It keeps the request Glide assigns and leaves the lifecycle
 * and failure callbacks empty for subclasses to override.
 */
package app.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public abstract class AbstractTarget<T> implements Target<T> {
    public final int width;
    public final int height;
    @Nullable
    public com.bumptech.glide.request.Request request;

    public AbstractTarget() {
        // The dimensions pass through Glide's own validity check before they are fixed in the
        // final fields.
        if (com.bumptech.glide.util.Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            this.width = Integer.MIN_VALUE;
            this.height = Integer.MIN_VALUE;
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
        }
    }

    @Override
    public final void getSize(@NonNull com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // The callback is answered at once and on the same call, so no callback is ever held and
        // removeCallback has nothing to drop.
        int width = this.width;
        int height = this.height;
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(@NonNull com.bumptech.glide.request.target.SizeReadyCallback cb) {
    }

    @Override
    public final void setRequest(@Nullable com.bumptech.glide.request.Request request) {
        this.request = request;
    }

    @Override
    @Nullable
    public final com.bumptech.glide.request.Request getRequest() {
        return this.request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
