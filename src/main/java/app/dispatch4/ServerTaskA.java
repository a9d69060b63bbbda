/*
 * Wraps an InferenceClient.CancelCallback in a Runnable whose run invokes onCancelled, so the
 * notification can be handed to another thread or queue; both mode branches make the same call.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient;

public final class ServerTaskA implements Runnable {
  public final int mode;
  public final InferenceClient.CancelCallback target;

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        target.onCancelled();
        return;
      default:
        target.onCancelled();
    }
  }

  public ServerTaskA(InferenceClient.CancelCallback cancelCallback, int n) {
    this.mode = n;
    this.target = cancelCallback;
  }
}
