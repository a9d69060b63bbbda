/*
 * Logs a fixed "onError" message tagged with the callback's simple class name.
 */
package app.dispatch4;

import android.util.Log;

public final class ErrorLogger {
  public static void logError(Object callback) {
    Log.e(callback.getClass().getSimpleName(), "onError: ");
  }
}
