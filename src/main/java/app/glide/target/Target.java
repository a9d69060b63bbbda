/*
 * Declares the callbacks a Glide load makes on its destination: load start, failure, delivery and
 * clearing, size negotiation through SizeReadyCallback, and the link to the request. Lifecycle
 * hooks come from LifecycleListener.
 */
package app.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public interface Target<R> extends com.bumptech.glide.manager.LifecycleListener {
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable com.bumptech.glide.request.transition.Transition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    void getSize(@NonNull com.bumptech.glide.request.target.SizeReadyCallback cb);

    void removeCallback(@NonNull com.bumptech.glide.request.target.SizeReadyCallback cb);

    void setRequest(@Nullable com.bumptech.glide.request.Request request);

    @Nullable
    com.bumptech.glide.request.Request getRequest();
}
