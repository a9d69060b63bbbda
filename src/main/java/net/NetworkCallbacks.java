/*
 * Posts support-chat requests through the shared OkHttp client and reports each reply
 * asynchronously to a ResponseListener. request serializes the params map to JSON, may rewrite the
 * address's scheme and host, and enqueues the call. OkHttp's callback then calls one of onSuccess
 * or onError on its own thread.
 */
package net;

import androidx.annotation.NonNull;

import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.http.RestServiceImpl;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the support chat's requests: the params as a JSON body, the reply's text to the listener.
 * The system property enhancefox.support, when set, replaces the scheme and host of each address.
 */
public class NetworkCallbacks {
    public static final String BASE_URL_PROPERTY = "enhancefox.support";

    public static final NetworkCallbacks instance = new NetworkCallbacks();

    public interface ResponseListener {
        void onSuccess(String msg);

        void onError(NetError error, String msg);
    }

    public void request(String url, Map<String, Object> params, ResponseListener listener) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null) {
            url = base.replaceAll("/+$", "") + url.replaceFirst("^[a-z]+://[^/]+", "");
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JsonUtil.serialize(params), MediaType.parse("application/json;charset=UTF-8")))
                .build();
        // The call runs off the calling thread, and the listener is called on OkHttp's thread, so
        // UI work there must be posted back.
        RestServiceImpl.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A connection or timeout failure; the message can be null.
                listener.onError(NetError.NETWORK, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body reads as "", and string() consumes the whole body.
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    listener.onSuccess(body);
                } else {
                    // A non-2xx reply: the message is the status code then the body, e.g. "500
                    // busy".
                    listener.onError(NetError.SERVER, response.code() + " " + body);
                }
            }
        });
    }
}
