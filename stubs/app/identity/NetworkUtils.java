// Stand-in for the identity/event SDK's HTTP helpers (app.identity): plain HttpURLConnection requests to the address it is given.
package app.identity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkUtils {
    /** Query parameters that are not sent with a config request. */
    public static final String[] QUERY_KEYS = {"sim_serial_number", "oaid"};

    public static class Response {
        public final int code;
        public final byte[] body;

        public Response(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    private NetworkUtils() {
    }

    /** Appends key=value (URL-encoded) with ? or & as needed. */
    public static void appendParam(StringBuilder url, String key, String value) {
        try {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Trims the url and drops a trailing ? or &. */
    public static String prepareUrl(String url) {
        String u = url.trim();
        while (u.endsWith("?") || u.endsWith("&")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    /** Drops the query parameters named in keys from url. */
    public static String filterQuery(String url, String[] keys) {
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        List<String> drop = Arrays.asList(keys);
        StringBuilder out = new StringBuilder(url.substring(0, q));
        for (String part : url.substring(q + 1).split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (!drop.contains(key)) {
                out.append(out.indexOf("?") < 0 ? '?' : '&').append(part);
            }
        }
        return out.toString();
    }

    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    /** Logs a reply's message when debugging. */
    public static void handleResponse(JSONObject response) {
        if (Logger.debug && response != null) {
            Logger.log("response " + response.optString("message"), null);
        }
    }

    /** method 0 is GET, else POST with body; the reply's text, or null unless the status is 200. */
    public static String request(int method, String url, HashMap<String, String> headers, byte[] body) throws Exception {
        Response response = execute(method, url, headers, body, 0);
        return response.code == HttpURLConnection.HTTP_OK && response.body != null ? new String(response.body, "UTF-8") : null;
    }

    public static Response execute(int method, String url, HashMap<String, String> headers, byte[] body, int type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method == 0 ? "GET" : "POST");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (method != 0 && body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            byte[] data = null;
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                    data = bytes.toByteArray();
                }
            }
            return new Response(code, data);
        } finally {
            connection.disconnect();
        }
    }
}
