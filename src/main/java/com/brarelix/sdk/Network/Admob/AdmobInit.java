/*
 * Keeps static AdMob setup state shared by the adapters, which refuse to load until isInit is set.
 * Init and InitUMP each set isInit and admobUsed once, only if at least one of the four AdMob unit
 * IDs is configured; whichever runs first wins, so only an InitUMP that runs first creates the
 * UMPConsent that RequestConsent, ResetUMP and SetTestID forward to, and otherwise those three do
 * nothing.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;

import com.brarelix.house.ads.Constant.StaticConstant;

public class AdmobInit {
    public static boolean isInit;
    private static UMPConsent umpConsent;
    public static boolean admobUsed;
    public static boolean isUmpConsent;

    public static void Init(Activity activity){
        if (!isInit && (StaticConstant.AdmobBanner_ID != null || StaticConstant.AdmobInterstitial_ID != null
                || StaticConstant.AdmobReward_ID != null || StaticConstant.AdmobAppOpen_ID != null)){
            isInit = true;
            admobUsed = true;
        }
    }

    public static void InitUMP(Activity activity){
        if (!isInit && (StaticConstant.AdmobBanner_ID != null || StaticConstant.AdmobInterstitial_ID != null
                || StaticConstant.AdmobReward_ID != null || StaticConstant.AdmobAppOpen_ID != null)){
            isInit = true;
            admobUsed = true;

            // The callback runs whenever UMPConsent reaches its SDK init step, which includes the
            // path where the consent update failed.
            umpConsent = new UMPConsent(activity, () -> isUmpConsent = true);
        }
    }

    public static void RequestConsent(){
        if (umpConsent != null){
            umpConsent.RequestConsent();
        }
    }

    public static void ResetUMP(){
        if (umpConsent != null) {
            umpConsent.Reset();
        }
    }

    /**
     * Takes effect only when set before the first RequestConsent, since later calls skip the
     * consent update.
     */
    public static void SetTestID(String ID){
        if (umpConsent != null) {
            umpConsent.SetTestID(ID);
        }
    }
}
