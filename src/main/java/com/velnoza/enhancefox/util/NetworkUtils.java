/*
 * Reports whether an active network exists and is connected, read from the system connectivity
 * service through the application context; no active network counts as offline.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnoza.enhancefox.BaseApplication;

public class NetworkUtils {

    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = ((ConnectivityManager) BaseApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
