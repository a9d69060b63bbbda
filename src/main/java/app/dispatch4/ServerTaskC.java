/*
 * Runnable that delivers completion to a ToonCallback by casting it to ToonServer.ToonTaskCallback
 * and calling onComplete. The cast throws ClassCastException for any other ToonCallback
 * implementation, and mode does not change the call.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.ToonServer;

public final class ServerTaskC implements Runnable {
  public final int mode;
  public final InferenceClient.ToonCallback target;

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        ((ToonServer.ToonTaskCallback) target).onComplete();
        return;
      default:
        ((ToonServer.ToonTaskCallback) target).onComplete();
    }
  }

  public ServerTaskC(InferenceClient.ToonCallback toonCallback, int n) {
    this.mode = n;
    this.target = toonCallback;
  }
}
