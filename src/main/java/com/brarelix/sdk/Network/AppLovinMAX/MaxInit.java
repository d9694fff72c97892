/*
 * Reads the AppLovin SDK key from the app manifest's metadata into StaticConstant and starts the
 * AppLovin SDK with MAX mediation, at most once per process. The ad adapters return early from
 * loadAd while isInited is false.
 */
package com.brarelix.sdk.Network.AppLovinMAX;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.brarelix.house.ads.Constant.StaticConstant;

import timber.log.Timber;

public class MaxInit {
    public static boolean  isInited;

    public static void Init(Context context) {
        if (!isInited) {
            // Set before the key is read, so a missing or empty key still counts as done and later
            // calls do nothing.
            isInited = true;
            getSDKKey(context); // get Applovin SDK Key
            if (StaticConstant.Applovin_SDK_KEY != null && !StaticConstant.Applovin_SDK_KEY.isEmpty()) {
                Timber.d("SDKKEY found");
                AppLovinSdkInitializationConfiguration initConfig =
                        AppLovinSdkInitializationConfiguration
                                .builder(StaticConstant.Applovin_SDK_KEY)
                                .setMediationProvider("max").build();

                // The completion callback is empty, so isInited does not wait for initialization
                // to finish.
                AppLovinSdk.getInstance(context).initialize(initConfig, appLovinSdkConfiguration -> {
                });

                AppLovinPrivacySettings.setHasUserConsent(true);
            }
        }
    }

    private static void getSDKKey(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the metadata bundle is null, the resulting NullPointerException is caught and the
            // key keeps its earlier value.
            StaticConstant.Applovin_SDK_KEY = applicationInfo.metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // if it doesn't find the key, an exception is thrown
            Timber.e(e);
        }
    }

}
