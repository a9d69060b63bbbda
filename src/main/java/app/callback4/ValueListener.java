/*
 * Listener notified separately when a value is added or removed.
 */
package app.callback4;

public interface ValueListener <V> {

  void onAdded(V value);
  void onRemoved(V value);
  
}
