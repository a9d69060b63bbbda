package app.callback2;

/**
 * Callback that a filter keeps for its owner.
 */
public interface Callback {
}
