/*
 * Supplies named threads for export work through three shared instances, each picking a thread
 * name by its kind. The names make threads easy to pick out in dumps and profilers.
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

public final class EventThreadFactory implements ThreadFactory {
    public static final EventThreadFactory EVENT = new EventThreadFactory(0);
    public static final EventThreadFactory PRE_AUDIO = new EventThreadFactory(1);
    public static final EventThreadFactory RELEASE_THUMB = new EventThreadFactory(2);
    /**
     * Chooses the thread name: 0 gives "Export Event", 1 gives "Pre Audio", and any other value
     * gives "releaseThumbManager".
     */
    public final /* synthetic */ int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: {
                Thread t = new Thread(runnable);
                t.setName("Export Event");
                return t;
            }
            case 1: {
                Thread q = new Thread(runnable);
                q.setName("Pre Audio");
                return q;
            }
            // Kind 2, and any value not handled above, falls through to here.
            default:
                Thread x = new Thread(runnable);
                x.setName("releaseThumbManager");
                return x;
        }
    }

    public EventThreadFactory(int kind) {
        this.kind = kind;
    }
}
