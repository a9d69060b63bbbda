/*
 * Handles the OkHttp reply to a token request and, on success, stores the new token in
 * ProjectUploader.authToken and in SpUtil, then runs the retry callback's successAction. The
 * reply's data field is decrypted with StringCrypto, passing ShaderSources.tsSource, and the
 * result is parsed as a second JSON object that holds the token. The generation time saved beside
 * the token is the one given to the constructor, not a time read from the reply.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import app.shader.ShaderSources;
import com.velnoza.enhancefox.util.SpUtil;
import crypto.StringCrypto;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Parses the token reply. Success needs HTTP 2xx, resultCode 100, and a non-empty decrypted data
 * holding a non-empty token. resultCode -104 clears the token first. Every other outcome calls
 * onFail. A 2xx reply with no body calls neither. Every branch here casts callback to
 * RetryCallback.
 */
public class GenTokenCallback implements Callback {
    public final ProjectUploader manager;
    public final ProjectUploader.TokenCallback callback;
    /**
     * Time stored as server_token_gen_time when a token is accepted; it is only saved here, never
     * compared with anything.
     */
    public final long tokenTime;

    public GenTokenCallback(ProjectUploader manager, ProjectUploader.TokenCallback callback, long tokenTime) {
        this.manager = manager;
        this.callback = callback;
        this.tokenTime = tokenTime;
    }

    /**
     * Network-level failures, such as no connection or a timeout, report onFail straight away; no
     * retry happens in this class.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ((ProjectUploader.RetryCallback) this.callback).onFail();
    }

    /**
     * The token is written only when every nested check holds; any early exit from those checks
     * falls through to the single onFail call after the ladder.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // This path never reads the body, so it is closed here to release the connection; the
            // success path releases it through body().string().
            response.close();
            ((ProjectUploader.RetryCallback) this.callback).onFail();
        } else if (null != response.body()) {
            try {
                // string() reads the whole body and can be called only once, so this is the only
                // read of the body.
                JSONObject json = new JSONObject(response.body().string());
                if (json.has("resultCode")) {
                    int resultCode = json.getInt("resultCode");
                    if (resultCode == 100) {
                        if (json.has("data")) {
                            String data = json.getString("data");
                            if (!TextUtils.isEmpty(data)) {

                                // The outer data value is an encrypted string; only its decrypted
                                // text is JSON with the token.
                                String decryptData = StringCrypto.decrypt(data, ShaderSources.tsSource);
                                if (!TextUtils.isEmpty(decryptData)) {
                                    JSONObject json2 = new JSONObject(decryptData);
                                    if (json2.has("token")) {
                                        String token = json2.getString("token");
                                        if (!TextUtils.isEmpty(token)) {
                                            // Memory and storage are updated before successAction
                                            // runs, so the action already sees the new token.
                                            ProjectUploader.authToken = token;
                                            SpUtil.putString("server_token", token);
                                            SpUtil.putLong("server_token_gen_time", this.tokenTime);
                                            ((ProjectUploader.RetryCallback) this.callback).successAction.run();
                                            // Returning here keeps the fallthrough onFail below
                                            // from also firing after a success.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (resultCode == -104) {
                        // On -104 the stored token is cleared first, so the next attempt cannot
                        // reuse it.
                        manager.clearToken();
                        ((ProjectUploader.RetryCallback) this.callback).onFail();
                        return;
                    }
                }

                ((ProjectUploader.RetryCallback) this.callback).onFail();
            } catch (Exception e) {
                // Covers malformed JSON in either layer and anything thrown while decrypting or
                // reading the body.
                e.printStackTrace();
                ((ProjectUploader.RetryCallback) this.callback).onFail();
            }
        }
    }
}
