/*
 * Exposes static analytics calls that pass each level, ad, purchase, error and custom event
 * straight to ByteBrewAnalistic, which logs it only while tracking is on. Init must run first: it
 * reads the app key and secret from stored preferences, and until it has turned tracking on every
 * event is dropped. SendEventNewInstall only stores a marker preference and sends nothing.
 */
package com.brarelix.house.ads.Analistic;

import android.app.Activity;
import android.content.Context;

import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.helper.PrefAds;

public class AnalisticController {

    /**
     * Start Init
     */
    public static void Init(Activity context) {
        // The key and secret are read again on every call, so a later Init picks up changed
        // preferences; tracking stays off if either read yields null.
        ByteBrewAnalistic.Init(context, PrefAds.getStringPref(context, Constant_Pref.BYTEBREW_APPKEY), PrefAds.getStringPref(context, Constant_Pref.BYTEBREW_SECRET));
    }

    public static void OnPause(Activity context) {
    }

    public static void OnResume(Activity context) {
    }

    /**
     * send if an error occurs
     *
     * @param err
     * @param e
     */

    public static void SendError(String err, Throwable e) {
        // e must be non-null because its message is read directly; the error text becomes the
        // event name and the message its parameter.
        ByteBrewAnalistic.SendCustomEvent(err, e.getMessage());
    }

    public static void SendEventNewInstall(Context context) {
        // The value 10 marks the install as recorded, so the write happens once; later calls find
        // 10 and skip it.
        if (PrefAds.getIntPref(context, Constant_Pref.NEW_INSTALL_TRACKER) != 10) {
            PrefAds.saveIntPref(context, Constant_Pref.NEW_INSTALL_TRACKER, 10);
        }
    }

    /**
     * Level Start
     *
     * @param level
     */
    public static void SendLevelStart(String level, String catalog) {
        ByteBrewAnalistic.SendLevelStart(level, catalog);
    }

    /**
     * Level Complete
     *
     * @param level
     * @param score
     */
    public static void SendLevelCompleted(String level, String catalog, float score) {

        ByteBrewAnalistic.SendLevelCompleted(level, catalog, score);
    }

    /**
     * Level Failed
     *
     * @param level
     * @param score
     */
    public static void SendLevelFailed(String level, String catalog, float score) {

        ByteBrewAnalistic.SendLevelFailed(level, catalog, score);
    }

    /**
     * Send Ads Event
     */
    public static void SendAdsEvent(String placement, String action, String provider) {
        ByteBrewAnalistic.SendAdsEvent(placement, action, provider);
    }

    /**
     * send IAP Event
     */
    public static void SendIAPEvent(String IAPNAME, String IAPMETHOD, float IAPVALUE, String iapId, String paymentFor, String userIdIap, String LocalIAPID) {
        // Arguments are passed by position, and the receiver logs only the first five.
        ByteBrewAnalistic.SendIAPEvent(IAPNAME, IAPMETHOD, IAPVALUE, iapId, paymentFor, userIdIap, LocalIAPID);
    }

    /**
     * Send Custom Event Tracker
     */
    public static void SendCustomEvent(String eventparam, String param) {
        ByteBrewAnalistic.SendCustomEvent(eventparam, param);
    }
}
