package events;

/**
 * Whether the debug event log records; BaseApplication turns it on in debug builds.
 */
public class EventsSwitch {
    public static boolean enabled;
}
