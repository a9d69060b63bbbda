/*
 * Handles the reply to a toon-token request and decrypts the token it carries. The token is cached
 * in the static InferenceClient.toonToken and persisted through SpUtil under server_toon_token.
 * The arrival time is saved under server_toon_token_gen_time, and the token is then handed to the
 * TokenReadyCallback. The reply must be an HTTP success with resultCode 100 and a data string that
 * decrypts to JSON holding a non-empty token. Transport failures and rejected replies end in
 * onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.shader.ShaderSources;
import com.velnoza.enhancefox.util.SpUtil;

import java.io.IOException;

import crypto.StringCrypto;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ToonTokenCallback implements Callback {
    public final InferenceClient owner;
    public final InferenceClient.TokenReadyCallback callback;

    public ToonTokenCallback(InferenceClient owner, InferenceClient.TokenReadyCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Non-2xx replies are closed unread and reported as onError.
        if (!response.isSuccessful()) {
            response.close();
            callback.onError();
            return;
        }

        if (response.body() != null) {
            try {
                String string = response.body().string();
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.has("resultCode")) {
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 100) {
                        if (jsonObject.has("data")) {
                            String dataString = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(dataString)) {
                                // The data string is decrypted with ShaderSources.tsSource before
                                // parsing; an empty result skips to the onError below.
                                dataString = StringCrypto.decrypt(dataString, ShaderSources.tsSource);
                                if (!TextUtils.isEmpty(dataString)) {
                                    JSONObject data = new JSONObject(dataString);
                                    if (data.has("token")) {
                                        String token = data.getString("token");
                                        if (!TextUtils.isEmpty(token)) {
                                            // Set before persisting and before onToken, so a
                                            // callback reading InferenceClient.toonToken sees the
                                            // new token.
                                            InferenceClient.toonToken = token;
                                            SpUtil.putString("server_toon_token", token);
                                            // The generation time is the local clock when the
                                            // reply is handled, unlike ServerTokenCallback, which
                                            // takes its time from the caller.
                                            SpUtil.putLong("server_toon_token_gen_time", System.currentTimeMillis());
                                            callback.onToken(InferenceClient.toonToken);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (resultCode == -104) {
                        // On resultCode -104 the owner's token is cleared and the listener gets
                        // onError.
                        owner.clearToken();
                        callback.onError();
                        return;
                    }
                }
                // Any resultCode other than 100 and -104, or a failed check under 100, ends here.
                callback.onError();
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }

}
