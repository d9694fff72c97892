/*
 * Static entry points that a Unity game calls on Android to drive ads, analytics, store links,
 * rating dialogs and vibration. Init must run first: it keeps the Activity that every other method
 * uses, starts the server data request, and registers a callback. When the data arrives, that
 * callback initialises the ad networks and builds or refreshes each banner, interstitial or reward
 * object the game has already requested. Many methods return at once unless isInit is set, then
 * post their work to the UI thread with runOnUiThread. Methods that return a value run a
 * FutureTask on that thread and block the caller on get(). Results go back to the game through
 * UnityPlayer.UnitySendMessage to the "AdsPlatformController" object. All state lives in static
 * fields shared by every call.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brarelix.Helper.ChacheDownloaderCustom;
import com.brarelix.api.H_Banner;
import com.brarelix.api.H_Interstitial;
import com.brarelix.api.H_Reward;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.AdConstant;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.HouseAds.HouseAdsDialog;
import com.brarelix.house.ads.HouseAds.HouseAdsInterstitial;
import com.brarelix.house.ads.HouseAds.HouseAdsVideo;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.InitBuild;
import com.brarelix.house.ads.InitConsents;
import com.brarelix.house.ads.InitServer;
import com.brarelix.house.ads.helper.CStr;
import com.brarelix.house.ads.helper.DataAppHelper;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.Network.Admob.AdmobInit;
import com.brarelix.sdk.Network.AppLovinMAX.MaxInit;
import com.brarelix.sdk.Network.StartApp.StartAppInit;
import com.brarelix.sdk.Network.Unity.UnityInit;
import com.unity3d.player.UnityPlayer;

import java.util.Random;
import java.util.concurrent.FutureTask;

import timber.log.Timber;

public class UnityBridge  {

    /**
     * Set by InitUMP so that the data-loaded callback in Init also calls AdmobInit.InitUMP once
     * the server data has arrived.
     */
    private static boolean initUMP;
    /**
     * These three flags record that the game asked for an ad type. The Init callback reads them to
     * create the object, or call InitList on it, after server data loads, so a request made before
     * the data arrives is not lost.
     */
    private static boolean isInterstitialCreated;
    private static boolean isRewardCreated;
    private static boolean isBannerCreated;
    /**
     * Set only by Init. Methods that skip the isInit check still dereference it, so they need Init
     * to have run first.
     */
    private static Activity activity = null;

    /**
     * Blocks a second LoadBannerJson request while one is pending. Both listener callbacks clear
     * it.
     */
    private static boolean isLoadingBanner;

    /**
     * Created in Init; it runs the server data request and shows the rate, toast, update and
     * AntiBadai checks.
     */
    private static InitBuild initBuild;
    /**
     * House ad objects are created lazily on the UI thread and kept for reuse; none is ever set
     * back to null.
     */
    private static HouseAdsDialog houseAdsDialog;
    private static HouseAdsInterstitial houseAdsInterstitial;
    private static HouseAdsVideo houseAdsVideo;
    /**
     * Becomes true as soon as Init returns, before the server data arrives, so true does not mean
     * any ad network is ready.
     */
    public static boolean isInit ;

    /**
     * Null until the game asks for that ad type. Show and lifecycle calls skip whichever is still
     * null.
     */
    private static H_Banner hBanner;
    private static H_Interstitial hInterstitial;
    private static H_Reward hReward;



    /**
     * Runs CStr.getDataCriptUnity on the UI thread and blocks the caller until it finishes. If
     * get() throws, it calls the same method again on the caller's thread. If the caller is
     * already on the UI thread, runOnUiThread runs the task at once, so get() does not wait.
     */
    public static String RequestDataApp() {
        FutureTask<String> futureTask = new FutureTask<>(CStr::getDataCriptUnity);
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        }  catch (Exception e){
            Timber.e(e);
            return CStr.getDataCriptUnity();
        }
    }

    /**
     * Same blocking UI-thread pattern as RequestDataApp, passing AppsCode through. On failure it
     * runs the call again directly.
     */
    public static String RequestDataAds(String AppsCode) {
        FutureTask<String> futureTask = new FutureTask<>(() ->CStr.getDataCrptAds(AppsCode));
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        }  catch (Exception e){
            Timber.e(e);
            return CStr.getDataCrptAds(AppsCode);
        }
    }

    /**
     * Returns the stored value directly, with no thread hop and no isInit check.
     */
    public static String GetCpJson() {
        return Constant_Pref.DATAJSON_LISTADSCROSSPROMO;
    }





    /**
     * Opens the store pages through Utils, using the activity saved by Init.
     */
    public static void OpenApplicationPlayStore() {

        if (!isInit)return;
        Timber.d("OpenApplicationPlayStore ");
        activity.runOnUiThread(()-> Utils.OpenMyApp(activity));
    }

    public static void MoreAppOnApplicationPlayStore() {
        if (!isInit)return;
        Timber.d("MoreAppOnApplicationPlayStore ");
        activity.runOnUiThread(()->Utils.OpenMyMoreAppDev(activity));
    }

    public static void ShowRateUsDialog() {
        if (!isInit)return;
        Timber.d("ShowRateUsDialog ");
        activity.runOnUiThread(()->{
            if (initBuild!=null){
                initBuild.showRateUsDialog(activity);
            }
        });

    }


    /**
     * nextInt(6) yields 0 to 5. Values 0, 1 and 2 pick the static interstitial; 3, 4 and 5 pick
     * the video, giving even odds. Only the chosen kind is touched, and an existing instance is
     * not reloaded. For example, with value 4 and houseAdsVideo already set, nothing happens.
     */
    public static void CreateHouseAdsInterstitial() {
        if (!isInit)return;
        Timber.d("CreateHouseAdsInterstitial ");
        activity.runOnUiThread(()->{
            int value = new Random().nextInt(6);
            if (value < 3){
                if (houseAdsInterstitial ==null){
                    houseAdsInterstitial = new HouseAdsInterstitial(activity);
                    houseAdsInterstitial.loadAd();
                }
            }else {
                if (houseAdsVideo ==null){
                    houseAdsVideo = new HouseAdsVideo(activity);
                    houseAdsVideo.loadAd();
                }
            }
        });

    }
    /**
     * Prefers a loaded video, then a loaded interstitial. If neither is loaded, it only starts
     * loading through CreateHouseAdsInterstitial, so the game must call show again later.
     */
    public static void ShowHouseAdsInterstitial() {
        if (!isInit)return;
        Timber.d("ShowHouseAdsInterstitial ");
        activity.runOnUiThread(()->{
            if (houseAdsVideo !=null && houseAdsVideo.isAdLoaded()) {
                houseAdsVideo.show(false);
            } else if (houseAdsInterstitial !=null && houseAdsInterstitial.isAdLoaded()) {
                houseAdsInterstitial.show();
            } else {
                CreateHouseAdsInterstitial();
            }
        });
    }

    public static void CreateInterstitialAds() {
        Timber.d("CreateInterstitialAds");
        if (!isInit)return;
        // Set before the UI-thread hop, so the Init callback sees the request even if this call
        // comes before the server data.
        isInterstitialCreated =true;
        activity.runOnUiThread(()->{
            if (hInterstitial ==null) {
                hInterstitial = new H_Interstitial(activity);
            }
        });

    }

    /**
     * Silently does nothing if CreateInterstitialAds was never called.
     */
    public static void ShowInterstitialAds() {
        if (!isInit)return;
        Timber.d("ShowInterstitialAds ");
        activity.runOnUiThread(()->{
            if (hInterstitial !=null) {
                hInterstitial.show();
            }
        });
    }
    /**
     * Blocks the caller like RequestDataApp, but has no isInit check. It returns false when the
     * object is missing, not ready, or get() throws.
     */
    public static boolean InterstitialIsReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> hInterstitial !=null && hInterstitial.isReady());
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        }  catch (Exception e){
            Timber.e(e);
            return false;
        }
    }
    /**
     * Same effect as CreateRewardVideo: it marks the reward as requested and creates hReward once.
     */
    public static void CreateVideoRewardAds() {
        Timber.d("CreateVideoRewardAds ");
        if (!isInit)return;
        activity.runOnUiThread(()->{
            isRewardCreated =true;
            if (hReward ==null) {
                hReward = new H_Reward(activity);
            }
        });
    }

    public static void ShowRewardVideo() {if (!isInit)return;
        Timber.d("ShowRewardVideo ");
        activity.runOnUiThread(()->{
            // The message sent to the game comes from AdConstant.isReward, read when
            // SendRewardToUnity's posted task runs, not from the callback argument.
            if (hReward!=null) hReward.show(rewarded -> SendRewardToUnity());
        });

    }
    /**
     * Same blocking pattern as InterstitialIsReady. It returns false if hReward is null, not
     * ready, or the wait fails.
     */
    public static boolean IsRewardReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> hReward !=null &&  hReward.isReady());
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        }  catch (Exception e){
            Timber.e(e);
            return false;
        }
    }
    public static void CreateRewardVideo() {
        if (!isInit)return;
        Timber.d("CreateRewardVideo ");
        activity.runOnUiThread(()->{
            isRewardCreated =true;
            if (hReward==null)hReward = new H_Reward(activity);
        });

    }
    public static void CreateBannerAds(String bannerType,String bannerPosition) {
        if (!isInit )return;
        // Both names must match enum constants exactly. An unknown name makes valueOf throw
        // IllegalArgumentException to the caller after isBannerCreated is already set, and no
        // banner object is created.
        if (bannerType==null || bannerPosition==null) return;
        Timber.d("CreateBannerAds "+bannerType+" "+bannerPosition);
        isBannerCreated =true;
        // The chosen type and position are written to the shared StaticConstant fields before the
        // banner object is created on the UI thread.
        switch (TypeBanner.valueOf(bannerType)){
            case BANNER:
                StaticConstant.typeBanner = TypeBanner.BANNER;
                break;
            case MEDIUM_BANNER:
                StaticConstant.typeBanner = TypeBanner.MEDIUM_BANNER;
                break;
            case SMART_BANNER:
                StaticConstant.typeBanner = TypeBanner.SMART_BANNER;
                break;
        }
        switch (BannerPosition.valueOf(bannerPosition)) {
            case ATAS_FULL:
                StaticConstant.positionBanner = BannerPosition.ATAS_FULL;
                break;
            case BAWAH_FULL:
                StaticConstant.positionBanner = BannerPosition.BAWAH_FULL;
                break;
            case ATAS_KIRI:
                StaticConstant.positionBanner = BannerPosition.ATAS_KIRI;
                break;
            case ATAS_KANAN:
                StaticConstant.positionBanner = BannerPosition.ATAS_KANAN;
                break;
            case BAWAH_KIRI:
                StaticConstant.positionBanner = BannerPosition.BAWAH_KIRI;
                break;
            case BAWAH_KANAN:
                StaticConstant.positionBanner = BannerPosition.BAWAH_KANAN;
                break;
            case BAWAH_TENGAH:
                StaticConstant.positionBanner = BannerPosition.BAWAH_TENGAH;
                break;
            case ATAS_TENGAH:
                StaticConstant.positionBanner = BannerPosition.ATAS_TENGAH;
                break;
        }
        // The banner object is built only once. Later calls update StaticConstant but do not
        // recreate an existing hBanner.
        activity.runOnUiThread(()->{
            if (hBanner==null)hBanner = new H_Banner(activity);
        });

    }

    /**
     * The type is always BANNER. Height is given in hundredths, so "250" becomes 2.5f. A
     * non-numeric height is logged and the previous sizeCustomHeightBanner is kept, while the
     * position is still applied.
     */
    public static void CreateCustomBannerAds(String height,String bannerPosition) {
        if (!isInit )return;
        if (height==null || bannerPosition==null) return;
        Timber.d("CreateCustomBannerAds "+height+" "+bannerPosition);
        isBannerCreated =true;
        StaticConstant.typeBanner = TypeBanner.BANNER;
        // A null height never reaches here, because it returns earlier. Only an unparsable string
        // takes the catch branch.
        try {
            Constant_Pref.sizeCustomHeightBanner =Integer.parseInt(height)/100f;
        }catch (Exception e){
            Timber.e(e);
        }
        switch (BannerPosition.valueOf(bannerPosition)) {
            case ATAS_FULL:
                StaticConstant.positionBanner = BannerPosition.ATAS_FULL;
                break;
            case BAWAH_FULL:
                StaticConstant.positionBanner = BannerPosition.BAWAH_FULL;
                break;
            case ATAS_KIRI:
                StaticConstant.positionBanner = BannerPosition.ATAS_KIRI;
                break;
            case ATAS_KANAN:
                StaticConstant.positionBanner = BannerPosition.ATAS_KANAN;
                break;
            case BAWAH_KIRI:
                StaticConstant.positionBanner = BannerPosition.BAWAH_KIRI;
                break;
            case BAWAH_KANAN:
                StaticConstant.positionBanner = BannerPosition.BAWAH_KANAN;
                break;
            case BAWAH_TENGAH:
                StaticConstant.positionBanner = BannerPosition.BAWAH_TENGAH;
                break;
            case ATAS_TENGAH:
                StaticConstant.positionBanner = BannerPosition.ATAS_TENGAH;
                break;
        }
        activity.runOnUiThread(()->{
            if (hBanner==null)hBanner = new H_Banner(activity);
        });


    }

    /**
     * Silently does nothing until a Create*Banner call has built hBanner.
     */
    public static void ShowBanner() {
        if (!isInit)return;
        Timber.d("ShowBanner ");
        activity.runOnUiThread(()->{
            if (hBanner!=null) hBanner.show();
        });

    }

    public static void HideBanner() {
        if (!isInit)return;
        Timber.d("HideBanner ");
        activity.runOnUiThread(()->{
            if (hBanner!=null)hBanner.hide();
        });

    }



    /**
     * A null or empty URL makes this do nothing. It first tries a VIEW intent limited to the
     * package named in setPackage. If no activity resolves that, it falls back to an unrestricted
     * VIEW intent. Both launches log exceptions instead of throwing.
     */
    public static void OpenPrivacyURL() {if (!isInit)return;
        Timber.d("OpenPrivacyURL ");
        activity.runOnUiThread(()->{
            if (StaticConstant.Privacy_Url ==null || StaticConstant.Privacy_Url.equals(""))return;
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StaticConstant.Privacy_Url));
            viewIntent.setPackage("com.android.chrome");
            if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(viewIntent);
                }catch (Exception e){
                    Timber.e(e);
                }
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticConstant.Privacy_Url)));
                }catch (Exception e){
                    Timber.e(e);
                }
            }
        });

    }

    public static  void CreateInterstitialsCP() { if (!isInit)return;
        Timber.d("CreateInterstitialsCP ");
        activity.runOnUiThread(()->{
            // Created once; later calls return here and do not trigger a new load.
            if (houseAdsDialog !=null)return;
            houseAdsDialog = new HouseAdsDialog(activity);
            houseAdsDialog.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdLoadFailed(String message) {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onApplicationLeft() {

                }

                // Reloads after each close, so the next ShowInterstitialsCP has a fresh ad. The
                // other callbacks are intentionally empty.
                @Override
                public void onAdClosed() {
                    houseAdsDialog.loadAds();
                }
            });
            houseAdsDialog.loadAds();
        });

    }

    public static void ShowInterstitialsCP() { if (!isInit)return;
        Timber.d("ShowInterstitialsCP ");
        activity.runOnUiThread(()->{
            // If the dialog is not created or not loaded, this returns without starting a load.
            if (houseAdsDialog ==null || !houseAdsDialog.isAdLoaded())return;
            houseAdsDialog.showAd();
        });

    }
    public static void SendIAPEvents(String Idproduct, String CategorItem,
                                     float price, String Typecurency, String Purine,
                                     String PrisedUri, String Msg) {
        // These analytics pass-throughs have no isInit check and run on the caller's thread.
        AnalisticController.SendIAPEvent(Idproduct,CategorItem,price,Typecurency,Purine,PrisedUri,Msg);
    }

    //Level
    public static void SendLevelStart(String LevelN, String LevelName) {
        // Forwards the level identifiers unchanged; the Completed and Failed variants also pass
        // the score.
        AnalisticController.SendLevelStart(LevelN,LevelName);
    }

    public static void SendLevelComplete(String LevelN, String LevelName, float Score) {
        AnalisticController.SendLevelCompleted(LevelN,LevelName,Score);
    }

    public static void SendLevelFailed(String LevelN, String LevelName, float Score) {
        AnalisticController.SendLevelFailed(LevelN,LevelName,Score);
    }
    //Receiver
    public static void SendDataEventAnalistic(String NameEvent, String MsgEvent) {if (!isInit)return;
        Timber.d("SendDataEventAnalistic ");
        // A null event name is dropped. A null, empty or whitespace-only message is sent as "-",
        // so "  " becomes "-".
        if (NameEvent==null)return;
        activity.runOnUiThread(()->{
            if (MsgEvent==null || MsgEvent.trim().equals("")) {
                AnalisticController.SendCustomEvent(NameEvent, "-");
            }else  AnalisticController.SendCustomEvent(NameEvent, MsgEvent);
        });

    }

    public static void SendDataErorrAnalistic(String TypeErorr, String MSGError) {if (!isInit)return;
        Timber.d("SendDataErorrAnalistic ");
        if (TypeErorr==null)return;
        // The message is wrapped in a new Throwable. A null MSGError is allowed, and any exception
        // from SendError is logged.
        activity.runOnUiThread(()-> {
            try {
                AnalisticController.SendError(TypeErorr,new Throwable(MSGError));
            }catch (Exception e){
                Timber.e(e);
            }
        });

    }


    public static void SetOrientationGame( int mode) { //here Check method for Set Orientation games
        // Mode 1 sets portrait and mode 2 sets landscape. Any other value leaves the previous
        // orientation untouched. There is no isInit check, so this can be called before Init.
        Timber.d("SetOrientationGame "+mode);
        switch (mode){
            case 1:
                StaticConstant.orientation = Configuration.ORIENTATION_PORTRAIT;
                break;
            case 2:
                StaticConstant.orientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
            default: break;
        }
    }

    public static void Init_Data(String JsondataList) { //Method Start App Again
        // Saves the supplied JSON locally, then re-runs the data and network setup that the Init
        // callback performs. Unlike that callback, it does not call InitList on existing ad
        // objects and does not check initUMP.
        if (!isInit )return;
        // save our new data to inprefs
        DataAppHelper.InitDataLocalUnity(activity,JsondataList);
        //initialization data again
        DataAppHelper.InitData(activity);
        //init when load data server
        InitCustomAds.setModelList(activity);
        AdmobInit.Init(activity);
        UnityInit.Init(activity);
        AdmobInit.Init(activity);
        MaxInit.Init(activity);
        StartAppInit.InitStartappAd(activity);

        //this method we user for UMP PrivacyOption
        AdmobInit.RequestConsent();
    }

    /**
     * Forwards resume to each existing ad object on the UI thread; onPause and onDestroy below
     * follow the same pattern.
     */
    public static void onResume() {
        if (!isInit )return;
        activity.runOnUiThread(()->{
            if (hBanner!=null) {
                hBanner.onResume();
            }
            if (hInterstitial !=null) {
                hInterstitial.OnResume();
            }
            if (hReward !=null) {
                hReward.OnResume();
            }
        });
    }

    public static void onPause() {
        if (!isInit )return;
        activity.runOnUiThread(()->{
            if (hBanner!=null) {
                hBanner.onPause();
            }
            if (hInterstitial !=null) {
                hInterstitial.OnPause();
            }
            if (hReward !=null) {
                hReward.OnPause();
            }
        });
    }

    /**
     * The objects are destroyed but the fields keep their references.
     */
    public static void onDestroy() {
        if (!isInit )return;
        activity.runOnUiThread(()->{
            if (hBanner!=null) {
                hBanner.onDestroy();
            }
            if (hInterstitial !=null) {
                hInterstitial.onDestroy();
            }
            if (hReward !=null) {
                hReward.onDestroy();
            }
        });
    }
    /**
     * Unlike the rest of the bridge, these two are instance methods, so they need a UnityBridge
     * instance; the isInit check still reads the static flag.
     */
    public void SetTestUMP(String id) { if (!isInit)return;
        AdmobInit.SetTestID(id);
    }

    public void ResetUMP() { if (!isInit)return;
        AdmobInit.ResetUMP();
    }
    //Antribadai
    public static void CheckAppAntiBadai() {
        if (!isInit)return;
        Timber.d("CheckAppAntiBadai ");
        activity.runOnUiThread(()->{
            // Delegates to InitBuild and is skipped when initBuild is null.
            if (initBuild !=null) {
                initBuild.checkAppAntiBadai(activity);
            }
        });
    }

    /**
     * Sends "1" when AdConstant.isReward is true and "0" otherwise, to Android_OnRewardClosed on
     * the game object. Any Throwable from the send is logged and not rethrown on the UI thread.
     * There is no isInit check.
     */
    public static void SendRewardToUnity() {
        activity.runOnUiThread(()->{
            String message = AdConstant.isReward ? "1" : "0";
            try {
                UnityPlayer.UnitySendMessage("AdsPlatformController", "Android_OnRewardClosed", message);
            } catch (Throwable throwable) {
                Timber.e(throwable);
            }
        });
    }

    public static void ShowToast(String message) {
        if (!isInit)return;
        Timber.d("ShowToast ");
        // A null message returns before the hop; the inner null check repeats it.
        if (message==null)return;
        activity.runOnUiThread(()->{
            if (message!=null && initBuild!=null)initBuild.ShowToastInfo(activity,message);
        });


    }

    /**
     * Asks InitBuild for its rate prompt in game; ShowRateUsDialogGame below asks for its in-game
     * dialog.
     */
    public static void ShowRateGooglePlayCore() {if (!isInit)return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(()->{
            if (initBuild!=null){
                initBuild.showRateUsForceGame(activity);
            }
        });
    }

    public static void ShowRateUsDialogGame() {if (!isInit)return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(()->{
            if (initBuild!=null){
                initBuild.showRateUsDialogOnGame(activity);
            }
        });

    }


    /**
     * Delegates the update check to InitBuild on the UI thread.
     */
    public static void CheckAppUpdateVersion() {if (!isInit  )return;
        activity.runOnUiThread(()->{
            if (initBuild !=null) {
                initBuild.checkAppUpdateVersion(activity);
            }
        });

    }

    public static void LoadBannerJson() {
        // A call made while a request is pending is ignored until onPrepared or onError clears the
        // flag.
        if (!isInit || isLoadingBanner)return;
        Timber.d("LoadBannerJson ");
        isLoadingBanner =true;
        activity.runOnUiThread(() -> InitCustomAds.getJsonBannerCustomChaced(activity, new ChacheDownloaderCustom.Listener() {
            @Override
            public void onPrepared(String url) {
                isLoadingBanner=false;
                // Only strings of 10 or more characters are forwarded; a null or shorter value
                // just clears the flag. The send is posted to the UI thread again because the
                // thread that runs the listener callback is not fixed here.
                if (url!=null && url.length()>=10){
                    activity.runOnUiThread(()->{
                        try {
                            UnityPlayer.UnitySendMessage("AdsPlatformController", "Android_BannerJson", url);
                        } catch (Throwable throwable) {
                            Timber.e(throwable);
                        }
                    });
                }
            }

            @Override
            public void onError() {
                isLoadingBanner =false;
            }
        }));
    }
    public static void Init(Activity mainAct) {
        // A second call returns at once, so the Activity from the first call stays in use.
        if (isInit)return;
        Timber.d("Init");
        activity = mainAct;
        new InitServer(mainAct);
        //call method sukses and error to load data server
        initBuild = new InitBuild(activity);
        // The request is started before the success callback is registered below. Whether that
        // order matters depends on how InitBuild delivers its result.
        initBuild.loadRequestDataServer();
        //if sukses after load data server
        initBuild.setmOnSuksesLoadData(() -> {
            Timber.d("On Sukses load data server");
            //inisialitation datanya sudah  load
            DataAppHelper.InitData(activity);
            //init when load data server
            InitCustomAds.setModelList(activity);

            UnityInit.Init(activity);
            // True only if InitUMP was called before the data arrived.
            if (initUMP) AdmobInit.InitUMP(activity);
            AdmobInit.Init(activity);
            MaxInit.Init(activity);
            StartAppInit.InitStartappAd(activity);
            // Each ad kind is either created, if it was only flagged, or told to rebuild its list
            // from the new data with InitList.
            if (isRewardCreated){
                activity.runOnUiThread(()->{
                    if (hReward ==null) {
                        hReward = new H_Reward(activity);
                    }else hReward.InitList();
                });
            }
            
            if (isInterstitialCreated) {
                activity.runOnUiThread(()->{
                    if (hInterstitial ==null) {
                        hInterstitial = new H_Interstitial(activity);
                    }else hInterstitial.InitList();
                });
            }

            if (isBannerCreated){
                activity.runOnUiThread(()->{
                    if (hBanner==null){
                        hBanner = new H_Banner(activity);
                    }else hBanner.InitList();
                });
            }
            
            AdmobInit.RequestConsent();
        });

        // Set synchronously, so other bridge methods work as soon as Init returns, even while
        // server data is still loading.
        isInit = true;
    }

    public static void InitUMP() {if (!isInit)return;
        // Before the AdMob ids arrive this does nothing; the data callback then runs it.
        initUMP = true;
        AdmobInit.InitUMP(activity);
    }


    public static void Vibrate(String Millisecond)
    {activity.runOnUiThread(()-> {
        long timemill;
        try {
            timemill = Long.parseLong(Millisecond);
        }catch (Exception e){
            Timber.e(e);
            timemill = 40L;
        }
        shakeItBaby(timemill);
    });
    }

    /**
     * On API 26 and above it uses a one-shot VibrationEffect at default amplitude; older versions
     * use vibrate(long). It does nothing when the device reports no vibrator.
     */
    private static void shakeItBaby(long millisecond)
    {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (vibrator!= null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(millisecond, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        else
        {
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(millisecond);
            }
        }
    }

    private static void updateGDPRConsent() {

        // Consent is checked only when both the AdMob app id and the privacy URL are non-empty;
        // otherwise it returns early.
        if (StaticConstant.ID_App_Admob ==null || StaticConstant.ID_App_Admob.isEmpty()
                || StaticConstant.Privacy_Url ==null || StaticConstant.Privacy_Url.isEmpty()) {
            return;
        }
        InitConsents initConsents = new InitConsents(activity, StaticConstant.ID_App_Admob, StaticConstant.Privacy_Url);
        // The user is not treated as under 13 before the consent check starts.
        initConsents.setForUnderAdge13(false);
        initConsents.checkForConsent();
    }




}
