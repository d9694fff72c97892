/*
 * Starts the Unity Ads SDK with the ID in StaticConstant.unity_ID and publishes success through
 * the static isInited flag. Each Unity adapter checks that flag before loading. Init returns early
 * on a null or empty ID, or when Unity is already initialized; the two initialize calls differ
 * only in the test-mode argument.
 */
package com.brarelix.sdk.Network.Unity;

import android.app.Activity;

import com.brarelix.house.ads.Constant.StaticConstant;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import timber.log.Timber;

public class UnityInit {
    /**
     * Becomes true only in the init-complete callback and is never reset here.
     */
    public static boolean isInited = false;

    private static final String TAG = "UnityInit";

    public static void Init(Activity activity) {
        if (StaticConstant.unity_ID == null) return;
        if (StaticConstant.unity_ID.isEmpty()) return;
        // An SDK that is already initialized also skips the consent metadata below.
        if (UnityAds.isInitialized()) return;

        // testAds selects Unity's test mode
        if (!StaticConstant.testAds){
            UnityAds.initialize(activity, StaticConstant.unity_ID, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Timber.tag(TAG).d("Unity initialize success");
                    isInited = true;
                }
                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                    // A failure is only logged; isInited stays false, so every adapter load
                    // reports "not inited".
                    Timber.tag(TAG).d("Unity initialize error %s", message);
                }
            });
        }else{
            UnityAds.initialize(activity, StaticConstant.unity_ID, true, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Timber.tag(TAG).d("Unity initialize success");
                    isInited = true;
                }
                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
                    Timber.tag(TAG).d("Unity initialize error %s", message);
                }
            });
        }

        // Report GDPR consent to Unity Ads
        MetaData gdprMetaData = new MetaData(activity);
        // Written right after initialize is requested, without waiting for its callback.
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();
    }
}
