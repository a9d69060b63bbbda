package app.facedetect;

/** Where the remote face detection service is; null (the default) keeps detection on the device. */
public final class RemoteDetectConfig {
    public static String host;

    private RemoteDetectConfig() {
    }

    public static String getHost() {
        return host;
    }
}
