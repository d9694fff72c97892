package com.brarelix.house.ads.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's preferences. Every call goes to one store, whatever Context is passed, so an
 * Activity and its application context see the same keys. Unset values read as null, 0 and false.
 */
public class PrefAds {

    private static final String PREF_NAME = "brarelix_house_ads";

    private static SharedPreferences getPref(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key) {
        return getPref(context).getString(key, null);
    }

    public static void saveStringPref(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static int getIntPref(Context context, String key) {
        return getPref(context).getInt(key, 0);
    }

    public static void saveIntPref(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key) {
        return getPref(context).getBoolean(key, false);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }
}
