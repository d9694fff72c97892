/*
 * Collects process-wide mutable settings in static fields: ad unit identifiers, app and device
 * details, banner layout and a few counters and flags. String fields stay null until some code
 * assigns them, and the numeric ones start at the values given here.
 */
package com.brarelix.house.ads.Constant;

import android.content.res.Configuration;

import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;

public class StaticConstant {

    public static boolean testAds =false;

    public static TypeBanner typeBanner;
    public static BannerPosition positionBanner;
    public static int bannerHeight = 0;
    public static int bannerWidth = 0;

// Admob
    public static String ID_App_Admob;
    public static String AdmobAppOpen_ID;
    public static String AdmobBanner_ID;
    public static String AdmobInterstitial_ID;
    public static String AdmobReward_ID;

    //Update Server
    public static int versionCodeApp = 0;
    public static String ID_APP;
    public static String appName;
    public static String Godev_Name;

//Device
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;
    public static String deviceName;

//Pref Ads
    public static int DELAY_ADS =30;

//Pref Startapp
    public static String StartApp_ID;

//Pref Unity
    public static String unity_ID;

//Pref Applovin
    public static boolean loadDataServerSaved = false;
    public static String Privacy_Url;
    public static String ApplovinBanner_ID;
    public static String ApplovinInterstitial_ID;
    public static String ApplovinReward_ID;
    public static String Applovin_SDK_KEY;


    public static long lastShowAppOpenAdmob = 0;

    public static boolean isOnHuawei = false;


}
