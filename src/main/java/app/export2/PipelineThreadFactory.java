/*
 * Supplies named threads for the export pipeline through three shared instances, each picking a
 * thread name by its kind. The names make threads easy to pick out in dumps and profilers.
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

public final class PipelineThreadFactory implements ThreadFactory {
    public static final PipelineThreadFactory MUX = new PipelineThreadFactory(0);
    public static final PipelineThreadFactory PRE_EVENT = new PipelineThreadFactory(1);
    public static final PipelineThreadFactory THUMB = new PipelineThreadFactory(2);
    /**
     * Chooses the thread name: 0 gives "Export Mux", 1 gives "Pre Event", and any other value
     * gives "ThumbTask".
     */
    public final /* synthetic */ int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: {
                Thread t = new Thread(runnable);
                t.setName("Export Mux");
                return t;
            }
            case 1: {
                Thread q = new Thread(runnable);
                q.setName("Pre Event");
                return q;
            }
            // Kind 2, and any value not handled above, falls through to here.
            default:
                Thread v = new Thread(runnable);
                v.setName("ThumbTask");
                return v;
        }
    }

    public PipelineThreadFactory(int kind) {
        this.kind = kind;
    }
}
