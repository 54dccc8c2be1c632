/*
 * Static wrappers over Toast and Log.d. Every log call funnels into ShowLog(tag, message), which
 * falls back to the app's _TAG for a null tag.
 */
package com.galviza.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts and debug logs for the whole app. Null messages are shown or logged as text.
 */
public class ShowLogToast {

    public static void ShowToast(Context context, String message, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the UI thread.
        Toast.makeText(context, message == null ? "" : message, duration).show();
    }

    public static void ShowLog(String message) {
        ShowLog(StringUtils._TAG, message);
    }

    public static void ShowLog(String tag, String message) {
        // Log.d rejects a null message, so String.valueOf is applied first.
        Log.d(tag == null ? StringUtils._TAG : tag, String.valueOf(message));
    }

    public static void ShowLog(Context context, String message) {
        ShowLog(StringUtils._TAG, message);
    }
}
