/*
 * Reads and writes strings in one private preferences file reached through AppUtils' stored
 * context, so AppUtils.setContext must run first.
 */
package com.quavilio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved strings, kept in SharedPreferences so they survive restarts.
 */
public class SharedPrefs {
    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences("quavilio_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The saved value, or "" when nothing was saved under the key.
     */
    public static String getString2(String key) {
        return prefs().getString(key, "");
    }

    public static void putString2(String key, String value) {
        // commit writes synchronously on the calling thread before it returns.
        prefs().edit().putString(key, value).commit();
    }
}
