package app.model2;

/**
 * Posted when a purchase has been consumed; the home screen refreshes its purchase state.
 */
public class ConsumeEvent {
}
