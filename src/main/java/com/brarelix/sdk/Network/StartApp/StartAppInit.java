/*
 * Starts the StartApp SDK once per process. A static flag guards repeat calls, and the adapters
 * check that same flag before any load. A missing or blank app ID leaves the SDK off.
 */
package com.brarelix.sdk.Network.StartApp;

import android.app.Activity;

import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.sdk.Network.Admob.AdmobInit;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import timber.log.Timber;

public class StartAppInit {

    public static boolean isInitStartApp = false;


    public static void InitStartappAd(Activity context) {
        if (isInitStartApp) return;
        if (StaticConstant.StartApp_ID == null || StaticConstant.StartApp_ID.trim().isEmpty())
            return;
        // Set before init runs, so a second call returns at once.
        isInitStartApp = true;
        // The third init flag is the inverse of AdmobInit.admobUsed.
        StartAppSDK.init(context, StaticConstant.StartApp_ID, !AdmobInit.admobUsed);
        //Disable Splash
        StartAppAd.disableSplash();
        if (StaticConstant.testAds) {
            StartAppSDK.setTestAdsEnabled(true);
        }
        Timber.d("Init StartApp SDK");

        StartAppSDK.setUserConsent(context,
                "pas",
                System.currentTimeMillis(),
                false);

    }



}
