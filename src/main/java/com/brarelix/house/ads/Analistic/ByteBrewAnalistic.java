/*
 * Gates analytics logging behind one static flag: Init turns it on only when the stored enable
 * preference is true and both credentials are non-null, and each Send method writes a Timber debug
 * line only while the flag is on.
 */
package com.brarelix.house.ads.Analistic;

import android.app.Activity;

import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.helper.PrefAds;

import timber.log.Timber;

public class ByteBrewAnalistic {

    /**
     * Shared by all Send methods; it starts false, so events sent before Init are dropped, and
     * each Init call overwrites it.
     */
    static private boolean isTracking = false;

    static public void Init(Activity context, String appKey, String secret) {

        // An empty key or secret still passes, since only null is rejected.
        if (PrefAds.getBooleanPref(context, Constant_Pref.BYTEBREW_STATUS) && appKey != null && secret != null) {
            isTracking = true;
            Timber.d("Byte Brew Init");
        } else {
            isTracking = false;
        }
    }

    public static void SendLevelStart(String level, String catalog) {
        if (isTracking) {
            Timber.d("Start Level " + level + " " + catalog);
        }
    }

    public static void SendLevelCompleted(String level, String catalog, float score) {
        if (isTracking) {
            // The score is not part of the log line.
            Timber.d("Complete Level " + level + " " + catalog);
        }
    }

    public static void SendLevelFailed(String level, String catalog, float score) {
        if (isTracking) {
            Timber.d("Failed Level " + level + " " + catalog);
        }
    }

    public static void SendCustomEvent(String eventparam, String param) {
        if (isTracking) {
            Timber.d("Custom Event " + eventparam + " " + param);
        }
    }

    public static void SendAdsEvent(String placement, String action, String provider) {
        if (isTracking) {
            Timber.d("Ads Event " + placement + " " + action + " " + provider);
        }
    }

    public static void SendIAPEvent(String orderid, String paymentfor, float value, String s, String currency, String callback, String paybyBalance) {
        if (isTracking) {
            // The last two arguments are accepted but not logged.
            Timber.d("IAP Event " + orderid + " " + paymentfor + " " + value + " " + s + " " + currency);
        }
    }
}
