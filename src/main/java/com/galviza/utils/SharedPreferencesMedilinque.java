/*
 * Wraps one private SharedPreferences file with static getters and setters. Every call looks the
 * file up again, using MyApplication's context when it is set and otherwise the context saved by
 * init.
 */
package com.galviza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galviza.MyApplication;

/**
 * The app's one preferences file, opened by init(Context) and read/written through
 * static calls. Writes are committed at once. The running application's context is preferred,
 * so a context kept from an earlier application never points the calls at a stale file.
 */
public class SharedPreferencesMedilinque {

    public static final String PREFS_NAME = "medilinque_prefs";

    private static Context context;

    public static void init(Context c) {
        // Keeping the application context instead of an activity avoids holding a finished screen.
        // The fallback covers a context whose getApplicationContext is null.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    private static SharedPreferences preferences() {
        Context app = MyApplication.getAppContext();
        // If neither MyApplication nor init has supplied a context, this dereferences null and
        // throws.
        return (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously, so a following getString sees the value.
        preferences().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }
}
