package worker;

import android.content.Context;
import android.os.Handler;

/**
 * Hands camera events to the screen on the handler's thread. The screen detaches itself by
 * setting callback to null, after which events are dropped.
 */
public class CallbackDispatcher {
    public final Context context;
    public final Handler handler;
    public Callback callback;

    public CallbackDispatcher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Marks the receiver of the dispatched events. */
    public interface Callback {
    }

    /** Runs action on the handler's thread if a callback is still attached then. */
    public void dispatch(Runnable action) {
        handler.post(() -> {
            if (callback != null) {
                action.run();
            }
        });
    }
}
