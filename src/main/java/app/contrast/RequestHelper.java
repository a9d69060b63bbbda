package app.contrast;

public final class RequestHelper {
    /**
     * Calls n(resId), then b(), on the given requestManager and returns the result.
     */
    public static b2.a_2 buildRequest(int resId, com.bumptech.glide.i_2 requestManager) {
        return requestManager
                .n(resId)
                .b();
    }
}
