/*
 * Supplies named threads for export rendering and for key-frame work through two shared instances.
 * The kind field picks which thread is built.
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

public final class RenderThreadFactory implements ThreadFactory {
    public static final RenderThreadFactory RENDER = new RenderThreadFactory(0);
    public static final RenderThreadFactory KEY_FRAME = new RenderThreadFactory(1);
    public final /* synthetic */ int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: {
                Thread t = new Thread(runnable);
                t.setName("Export Render");
                return t;
            }
            // Any kind other than 0 gives a key-frame thread, which gets its own
            // uncaught-exception handler.
            default:
                KeyFrameCache keyFrameCache = KeyFrameCache.instance;
                Thread u = new Thread(runnable);
                u.setName("VideoKeyFrameTimesManag");
                u.setUncaughtExceptionHandler(KeyFrameExceptionHandler.INSTANCE);
                return u;
        }
    }

    public RenderThreadFactory(int kind) {
        this.kind = kind;
    }
}
