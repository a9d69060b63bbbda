package app.model2;

/**
 * Posted when a server task notification arrives; the home screen opens its history.
 */
public class NotifyEvent {
}
