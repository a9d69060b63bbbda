/*
 * Callback reporting an integer range as separate start and end calls.
 */
package app.callback4;

public interface IntRangeListener {

  void onRangeStart(int start);
  void onRangeEnd(int end);
  
}
