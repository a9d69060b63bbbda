package app.init;

/**
 * Build switches; BaseApplication.isDebug is on only when OFF equals ON.
 */
public final class IntFlags {
    public static final Integer OFF = 0;
    public static final Integer ON = 1;
}
