// Stand-in for the app's analytics reporter, which only hands events to an outside analytics service that is not rebuilt here.
package app.billing;

/**
 * Every call names an event and the app version that added it. The outside service is not
 * rebuilt, so events go nowhere.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String event, String version) {
    }

    public static void sendEvent(String event, String version) {
        logEvent(event, version);
    }

    public static void trackEvent(String event, String version) {
        logEvent(event, version);
    }

    public static void report(String event, String version) {
        logEvent(event, version);
    }

    public static void reportEvent(String event, String version) {
        logEvent(event, version);
    }

    public static void track(String event, String version) {
        logEvent(event, version);
    }

    public static void event(String event, String version) {
        logEvent(event, version);
    }

    public static void onEvent(String event, String version) {
        logEvent(event, version);
    }

    public static void log(String event, String version) {
        logEvent(event, version);
    }
}
