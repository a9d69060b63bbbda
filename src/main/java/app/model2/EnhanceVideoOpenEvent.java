package app.model2;

/**
 * Posted when the server config turns video enhancement on for this user.
 */
public class EnhanceVideoOpenEvent {
}
