/*
 * Callback invoked without arguments when an operation succeeds.
 */
package app.callback4;

public interface SuccessCallback {
  abstract public void onSuccess();
}
