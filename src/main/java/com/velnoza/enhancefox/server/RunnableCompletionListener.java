/*
 * Adapts a pair of Runnables to InferenceClient.TokenReadyCallback: a token arriving runs
 * onSuccess and discards the token itself, and an error runs onFailure.
 */
package com.velnoza.enhancefox.server;

public class RunnableCompletionListener implements InferenceClient.TokenReadyCallback {
        /**
         * Must not be null, because onToken runs it without a check; onFailure, by contrast, may
         * be null.
         */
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
            if (onFailure != null) {
                onFailure.run();
            }

        }
    }
