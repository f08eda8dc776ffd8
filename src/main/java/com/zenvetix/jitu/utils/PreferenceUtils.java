package com.zenvetix.jitu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. The context argument is not used: some
 * callers pass it before it exists, so the application context is used instead.
 */
public class PreferenceUtils {
    private static final String NAME = "config";

    private static SharedPreferences getSp() {
        return UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSp().getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public static void clearPreference(Context context) {
        getSp().edit().clear().commit();
    }
}
