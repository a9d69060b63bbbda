// Stand-in for the analytics reporter of events with one parameter, which only hands them to an outside analytics service that is not rebuilt here.
package stat;

/**
 * Each call names an event, its parameter value and the app version that added it. The outside
 * service is not rebuilt, so events go nowhere.
 */
public final class ParamAnalytics {

    private ParamAnalytics() {
    }

    public static void sendEvent(String event, String param, String version) {
    }
}
