package app.dispatch4;

import android.util.Log;

import com.velnoza.enhancefox.manager.ProCardManager;

public final class ErrorLogger {
  /**
   * Tags the log with the callback's runtime class simple name; the message carries no error
   * details.
   */
  public static void logError(ProCardManager.RefreshListener callback) {
    Log.e(callback.getClass().getSimpleName(), "onError: ");
  }
}
