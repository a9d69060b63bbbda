/*
 * Starts a token refresh once a server-time request ends, through ProjectUploader.refreshToken.
 * The server's clock is used when the reply body parses as a number, and the device clock is used
 * on network failure, a missing body or a reply that fails to parse.
 */
package com.velnoza.enhancefox.server;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TimeCallback implements Callback {
    public final ProjectUploader manager;
    public final ProjectUploader.TokenCallback callback;

    public TimeCallback(ProjectUploader manager, ProjectUploader.TokenCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Without a server time the refresh still goes ahead, using the device clock instead.
        ProjectUploader.refreshToken(manager, System.currentTimeMillis(), callback);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (null == response.body()) {
            ProjectUploader.refreshToken(manager, System.currentTimeMillis(), callback);
        } else {
            long serverTime = 0L;
            try {
                ResponseBody body = response.body();
                if (null != body) {
                    String time = body.string();
                    // The body must be a bare decimal number: "12345" gives 12345, but " 12345\n"
                    // throws NumberFormatException, since parseLong does not trim, and the catch
                    // below falls back to the device clock.
                    serverTime = Long.parseLong(time);
                    ProjectUploader.refreshToken(manager, serverTime, callback);
                    System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Also reached when reading the body throws, so every outcome of the request leads
                // to one refreshToken call.
                ProjectUploader.refreshToken(manager, System.currentTimeMillis(), callback);
            }
        }
    }
}
