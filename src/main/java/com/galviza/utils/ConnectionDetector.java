/*
 * Answers isOnline from the system ConnectivityManager, reached through the application's context.
 * A missing context or a missing service counts as offline instead of throwing.
 */
package com.galviza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galviza.MyApplication;

/**
 * Tells whether the device has a connected network, from the application's context.
 */
public class ConnectionDetector {

    public ConnectionDetector() {
    }

    public boolean isOnline() {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives false.
        return info != null && info.isConnected();
    }
}
