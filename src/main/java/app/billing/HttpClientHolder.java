/*
 * Holds one OkHttpClient, taken from RestServiceImpl's shared instance when the eager static
 * instance is built; ResultCallback declares no methods.
 */
package app.billing;

import com.velnoza.enhancefox.http.RestServiceImpl;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    public static HttpClientHolder instance = new HttpClientHolder();

    public OkHttpClient okHttpClient;

    public HttpClientHolder() {
        if (okHttpClient == null)
            okHttpClient = RestServiceImpl.getInstance().getOkHttpClient();
    }

    public interface ResultCallback {

    }
}
