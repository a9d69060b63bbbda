package app.export2;

/**
 * Switches read by the export thread factories and crash tasks.
 */
public class DebugFlags {

    public static boolean debug;
    public static boolean debugEnabled;
    public static boolean exportAsync;
}
