/*
 * Builds a Glide request that loads a drawable resource by id, with animation turned off through
 * dontAnimate.
 */
package app.contrast;

public final class RequestHelper {
    public static com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> buildRequest(int resId, com.bumptech.glide.RequestManager requestManager) {
        return requestManager
                .load(resId)
                .dontAnimate();
    }
}
