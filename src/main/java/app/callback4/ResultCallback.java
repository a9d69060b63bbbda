/*
 * Callback delivering one result value of generic type V.
 */
package app.callback4;

public interface ResultCallback <V> {

  void onResult(V result);
  
}
