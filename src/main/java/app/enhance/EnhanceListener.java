/*
 * Listener for enhancement tasks that adds no-argument completion and abort callbacks to
 * TaskListener.
 */
package app.enhance;

public interface EnhanceListener extends TaskListener {
  
  void onComplete();
  
  void onAbort();
}
