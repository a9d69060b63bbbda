/*
 * Reports the outcome of a bout-end request to its listener. Here the flag is true on success and
 * false on error, the reverse of the send callbacks in this package, so callers must read it that
 * way.
 */
package app.feedback.callback;

import android.util.Log;

import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.TalkManager;

import listener.BoutEndListener;
import net.NetError;
import net.NetworkCallbacks;

public class BoutEndCallback implements NetworkCallbacks.ResponseListener {
    public final BoutEndListener listener;

    public BoutEndCallback(MessageManager store, BoutEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        Log.e("MessageManager", "sendBoutEnd error");
        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    public void onSuccess(String msg) {
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
