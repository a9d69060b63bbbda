package app.glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.glide.target.h_2;
import y1.l_2;

/**
 * Callbacks for a load. onResourceReady always receives a resource, but its transition may be
 * null.
 */
public interface Target<R> extends l_2 {
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable d2.b_2<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    void getSize(@NonNull h_2 cb);

    void removeCallback(@NonNull h_2 cb);

    void setRequest(@Nullable b2.c_2 request);

    @Nullable
    b2.c_2 getRequest();
}
