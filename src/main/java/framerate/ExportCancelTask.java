package framerate;

import app.export2.DebugFlags;

/**
 * Cancels the frame rate screen's running export; the exporter still reports the end (cause
 * 1001) once its stages have stopped.
 */
public final class ExportCancelTask implements Runnable {
    public final DebugFlags exporter;
    public final int action;

    public ExportCancelTask(DebugFlags exporter, int action) {
        this.exporter = exporter;
        this.action = action;
    }

    @Override
    public void run() {
        exporter.cancel();
    }
}
