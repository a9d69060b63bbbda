package com.velnoza.enhancefox.server;

import android.content.Context;

import com.velnoza.enhancefox.util.ToastUtil;

/**
 * Adapts the token callback to two runnables. onSuccess is required and never sees the token;
 * onFailure may be null and is then skipped.
 */
public class RunnableCompletionListener implements InferenceClient.TokenReadyCallback {
        public final Runnable onSuccess;
        public final Runnable onFailure;

        public RunnableCompletionListener(InferenceClient inferenceClient, Runnable onSuccess, Runnable onFailure) {
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }

        @Override
        public void onToken(String token) {
            onSuccess.run();
        }

        @Override
        public void onError() {
            Context context = ToastUtil.appContext;
            if (onFailure != null) {
                onFailure.run();
            }

        }
    }
