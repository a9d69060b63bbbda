/*
 * Start/cancel contract for an operation, with no return values.
 */
package app.callback4;

public interface Cancelable {

  void start();
  void cancel();
  
}
