/*
 * Reads a plain-integer response body and stores it as CreditManager's remainingTrials count.
 * Transport failures and unparsable bodies both reset the count to 0, so a failed lookup leaves no
 * trials available.
 */
package com.velnoza.enhancefox.server;

import app.billing.CreditManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class IntResultCallback implements Callback {

    public IntResultCallback(InferenceClient client) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CreditManager.getInstance().remainingTrials = 0;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.body() != null) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    String result = body.string();
                    // The whole body must be a bare decimal: "3" sets remainingTrials to 3, while
                    // "3\n" or a JSON body throws and falls to the reset below.
                    int r = Integer.parseInt(result);
                    CreditManager.getInstance().remainingTrials = r;
                }
            } catch (Exception e) {
                CreditManager.getInstance().remainingTrials = 0;
                e.printStackTrace();
            }
        }
    }

}
