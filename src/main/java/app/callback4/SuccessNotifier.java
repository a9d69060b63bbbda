/*
 * Signals success without arguments, through a single method.
 */
package app.callback4;

public interface SuccessNotifier {

  void success();
  
}
