package app.callback4;

/**
 * Marks the object a screen hands to its home view as the one that acts for it.
 */
public interface ActionCallback {
}
