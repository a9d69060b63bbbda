package app.facedetect;

/**
 * The face detect request's second text step on the image's base64 text (see codec.TextCodec); the
 * text passes through.
 */
public final class ImageParamEncoder {
    public static String encode(String text) {
        return text;
    }
}
