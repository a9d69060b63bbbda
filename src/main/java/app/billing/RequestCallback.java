/*
 * OkHttp callback for a request tied to one report id. Transport failures and unsuccessful
 * responses go to AppConfig.reportFailure with that id, while a successful body is read and parsed
 * as JSON. The constructor keeps only the callback and the report id.
 */
package app.billing;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

public class RequestCallback implements Callback {

    public final HttpClientHolder.ResultCallback callback;
    public final String reportId;

    public RequestCallback(HttpClientHolder httpClientHolder, HttpClientHolder.ResultCallback callback, String reportId) {
        this.callback = callback;
        this.reportId = reportId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure has no HTTP status, so 0 is passed as the code.
        AppConfig.getInstance().reportFailure(e, 0, reportId);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Log.d("OkHttpClient", "onResponse: " + response.code());
        // isSuccessful covers status codes 200 to 299; any other code takes the failure branch.
        if (response.isSuccessful()) {
            try {
                final ResponseBody body = response.body();
                if(body != null) {
                    // body.string() reads the whole body and closes it; an IOException while
                    // reading is swallowed and nothing is reported.
                    String result = body.string();
                    try {
                        // the body must hold a long "data" value; the parsed value is not kept
                        JSONObject object = new JSONObject(result);
                        object.getLong("data");
                        System.currentTimeMillis();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
            }
        } else {
            response.message();
            response.close();
            // No exception exists on this path, so null is passed together with the real status,
            // such as 404 or 500.
            AppConfig.getInstance().reportFailure(null, response.code(), reportId);
        }
    }
}
