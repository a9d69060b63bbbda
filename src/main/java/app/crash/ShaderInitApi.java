package app.crash;

/**
 * Receives the exceptions that CrashHandler forwards for reporting.
 */
public interface ShaderInitApi {
    void reportError(Throwable t);
}
