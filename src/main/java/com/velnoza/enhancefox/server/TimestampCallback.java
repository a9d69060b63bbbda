/*
 * Fetches a server timestamp and uses it to start the toon-token request through
 * InferenceClient.fetchToonToken. Every outcome leads to that call. The body is parsed as a long
 * when possible, and otherwise System.currentTimeMillis is used, so token retrieval proceeds even
 * when the timestamp request fails.
 */
package com.velnoza.enhancefox.server;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TimestampCallback implements Callback {
    public final InferenceClient owner;
    public final InferenceClient.TokenReadyCallback callback;

    public TimestampCallback(InferenceClient owner, InferenceClient.TokenReadyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        InferenceClient.fetchToonToken(owner, System.currentTimeMillis(), callback);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.body() != null) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    String result = body.string();
                    // The body must be a bare decimal; e.g. a trailing newline makes parseLong
                    // throw, and the device clock is used instead.
                    long r = Long.parseLong(result);
                    InferenceClient.fetchToonToken(owner,r, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                InferenceClient.fetchToonToken(owner,System.currentTimeMillis(), callback);
            }
        } else {
            InferenceClient.fetchToonToken(owner, System.currentTimeMillis(), callback);
        }
    }
}
