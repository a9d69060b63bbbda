package com.velnoza.enhancefox.manager;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the server's answer to making share codes invalid: resultCode 100 tells the listener to
 * mark them exceeded; a network error or any other answer is a failure.
 */
public class ResultCallback implements Callback {
    public final ShareManager manager;
    public final ShareManager.ResultListener listener;

    public ResultCallback(ShareManager manager, ShareManager.ResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        listener.onFailure();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            if (response.isSuccessful() && response.body() != null
                    && new JSONObject(response.body().string()).optInt("resultCode") == 100) {
                listener.handleExceeded();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            response.close();
        }
        listener.onFailure();
    }
}
