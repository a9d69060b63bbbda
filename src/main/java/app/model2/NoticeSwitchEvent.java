package app.model2;

/**
 * Posted when the notice switch config has been updated; the home screen may prompt for an update.
 */
public class NoticeSwitchEvent {
}
