/*
 * Runnable that calls onComplete on the held ResultsCallback when run, so the completion can be
 * deferred to another thread; mode is stored, but both branches act the same.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient.ResultsCallback;

public final class ServerTaskD implements Runnable {
  public final int mode;
  public final ResultsCallback target;

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        target.onComplete();
        return;
      default:
        target.onComplete();
    }
  }

  public ServerTaskD(ResultsCallback resultsCallback, int n) {
    this.mode = n;
    this.target = resultsCallback;
  }
}
