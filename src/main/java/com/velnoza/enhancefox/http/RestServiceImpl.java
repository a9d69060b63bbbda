/*
 * Holds one process-wide OkHttpClient, created lazily, with 120-second connect, read and write
 * timeouts. getInstance uses double-checked locking on a volatile field, so only one
 * RestServiceImpl is created. getOkHttpClient is synchronized, so concurrent first calls still
 * build one client. HttpUtil reaches the client only through this class.
 */
package com.velnoza.enhancefox.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RestServiceImpl {
    public static volatile RestServiceImpl instance;
    private OkHttpClient okHttpClient;

    private RestServiceImpl() {
    }

    public static RestServiceImpl getInstance() {
        if (null == instance) {
            synchronized (RestServiceImpl.class) {
                if (null == instance) {
                    instance = new RestServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing if no request has created the client yet; otherwise it cancels both queued and
     * running calls through the dispatcher.
     */
    public void cancelAll() {
        if (null != okHttpClient) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
