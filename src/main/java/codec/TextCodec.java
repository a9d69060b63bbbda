package codec;

/**
 * The text step that the Baidu uploads (FaceDetector, the censor request) run on the image's base64
 * text before it is form-encoded. The services take the base64 text as it is, so it passes through.
 */
public final class TextCodec {
    public static String transform(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }
}
