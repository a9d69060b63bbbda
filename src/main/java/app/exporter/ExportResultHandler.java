package app.exporter;

/**
 * Told once how a template export ended: code 1 completed (result is the written path), 2
 * cancelled, 0 failed.
 */
public interface ExportResultHandler {

    void onExportFinished(int code, Object result);
}
