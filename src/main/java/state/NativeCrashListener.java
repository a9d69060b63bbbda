package state;

/**
 * Told about a crash, Java or native, before the process ends.
 */
public interface NativeCrashListener {
    void handleCrash(Throwable t);
}
