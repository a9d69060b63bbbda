/*
 * Runnable that calls onComplete on the held SubmitCallback when run, so the completion can be
 * posted to any executor or handler; every mode value leads to that same call.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient.SubmitCallback;

public final class ServerTaskB implements Runnable {
  public final int mode;
  public final SubmitCallback target;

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

  public ServerTaskB(SubmitCallback submitCallback, int n) {
    this.mode = n;
    this.target = submitCallback;
  }
}
