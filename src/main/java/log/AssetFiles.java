package log;

/**
 * Debug switches. DEBUG makes GL and EGL helpers throw on the errors they otherwise only log; off
 * unless a debug run sets it.
 */
public class AssetFiles {
    public static boolean DEBUG;
}
