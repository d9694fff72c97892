package com.brarelix.house.ads.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.brarelix.house.ads.Constant.StaticConstant;

import timber.log.Timber;

public class Utils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens this app's store page: the Play Store app first, the web store when no app handles it.
     */
    public static void OpenMyApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens the developer's store page named by StaticConstant.Godev_Name, the Play Store app
     * first and the web store as fallback. Without a name it does nothing.
     */
    public static void OpenMyMoreAppDev(Activity activity) {
        String devName = StaticConstant.Godev_Name;
        if (devName == null || devName.trim().isEmpty()) {
            Timber.d("No developer name");
            return;
        }
        String dev = Uri.encode(devName.trim());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://dev?id=" + dev)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + dev)));
        }
    }

    /**
     * Play Store app link to a promoted app; tag names the house ad that sent the user ("Banner",
     * "Interstitial", "VideoReward" or "VideoInterstitial") in the install referrer.
     */
    public static Uri GetUrlPromoForGooglePlayMarket(String packageName, String tag) {
        return Uri.parse("market://details?id=" + packageName.trim() + getReferrer(tag));
    }

    /**
     * The web store form of GetUrlPromoForGooglePlayMarket, for when no app handles market links.
     */
    public static Uri GetUrlPromoForGooglePlayAsli(String packageName, String tag) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName.trim() + getReferrer(tag));
    }

    private static String getReferrer(String tag) {
        return "&referrer=" + Uri.encode("utm_source=HouseAds&utm_medium=" + tag);
    }
}
