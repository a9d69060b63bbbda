package app.callback4;

/**
 * Callback for pairs of boolean values.
 */
public interface BooleanPairListener {

  /**
   * Both flags arrive together in one call, in this order.
   */
  void onStateChanged(boolean livenessFlag, boolean aliveFlag);

}
