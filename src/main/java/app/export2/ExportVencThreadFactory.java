/*
 * A thread factory that names every thread it creates "Export VEnc". The actual thread
 * construction is handed to ThreadUtil.create.
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

import app.video.ThreadUtil;

public final class ExportVencThreadFactory implements ThreadFactory {
    /**
     * A single shared instance; the factory holds no state of its own.
     */
    public static final ExportVencThreadFactory INSTANCE = new ExportVencThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return ThreadUtil.create(runnable, "Export VEnc");
    }
}
