/*
 * Holds one process-wide NativeCrashListener in a public static field.
 */
package state;

public class SessionHolder {
    public static NativeCrashListener sessionState;
}
