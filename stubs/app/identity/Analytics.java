// Stand-in for the identity/event SDK's entry point (app.identity): the shared header, sender and HTTP client its tasks use.
package app.identity;

import java.util.HashMap;

import app.network.Sender;

public final class Analytics {
    public static HeaderProvider headerProvider;
    private static final Sender sender = new Sender();
    private static final NetClient netClient = new NetClient();

    public static class NetClient {
        /** Posts body to url; the reply's text, or null on failure. */
        public String post(String url, byte[] body, HashMap<String, String> headers) throws Exception {
            return NetworkUtils.request(1, url, headers, body);
        }
    }

    private Analytics() {
    }

    public static Sender getSender() {
        return sender;
    }

    public static NetClient getNetClient() {
        return netClient;
    }
}
