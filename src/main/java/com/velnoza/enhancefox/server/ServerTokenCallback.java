/*
 * Handles the reply to a server-token request by decrypting the token it carries, caching it and
 * handing it to a TokenReadyCallback. The token goes into the static InferenceClient.token and is
 * persisted through SpUtil under server_token. The genTime given at construction is saved under
 * server_token_gen_time. A reply must be an HTTP success with resultCode 100 and a data string
 * that decrypts to JSON holding a non-empty token. Most other outcomes, including transport
 * failures and exceptions, end in onError.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import app.shader.ShaderSources;
import com.velnoza.enhancefox.util.SpUtil;

import java.io.IOException;

import crypto.StringCrypto;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerTokenCallback implements Callback {
    public final InferenceClient owner;
    public final InferenceClient.TokenReadyCallback callback;
    /**
     * Time recorded as the token's generation time; it is supplied by whoever built this callback
     * rather than taken when the reply arrives.
     */
    public final long genTime;

    public ServerTokenCallback(InferenceClient owner, InferenceClient.TokenReadyCallback callback, long genTime) {
        this.owner = owner;
        this.callback = callback;
        this.genTime = genTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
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
                                // data arrives encrypted; StringCrypto.decrypt, given
                                // ShaderSources.tsSource, turns it into JSON text, and an empty
                                // result falls through to onError.
                                dataString = StringCrypto.decrypt(dataString, ShaderSources.tsSource);
                                if (!TextUtils.isEmpty(dataString)) {
                                    JSONObject data = new JSONObject(dataString);
                                    if (data.has("token")) {
                                        String token = data.getString("token");
                                        if (!TextUtils.isEmpty(token)) {
                                            // The static field is set before persisting and before
                                            // onToken, so code reading InferenceClient.token from
                                            // inside the callback already sees the new value.
                                            InferenceClient.token = token;
                                            SpUtil.putString("server_token", token);
                                            SpUtil.putLong("server_token_gen_time", genTime);
                                            callback.onToken(InferenceClient.token);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (resultCode == -104) {
                        // resultCode -104 clears the owner's token and reports an error to the
                        // waiting listener.
                        owner.clearToken();
                        callback.onError();
                        return;
                    }
                }
                // Reached for any resultCode other than 100 and -104, or when a check under 100
                // fails, e.g. an empty token.
                callback.onError();
            } catch (Exception e) {
                // Any exception from decryption or parsing is reported the same way as a rejected
                // reply.
                e.printStackTrace();
                callback.onError();
            }
        }
    }

}
