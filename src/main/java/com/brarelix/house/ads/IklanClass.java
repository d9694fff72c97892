/*
 * Gives a host app or game engine one facade for ads, analytics, store links, rating and update
 * dialogs, toasts and vibration. The constructor starts server setup and a remote data request.
 * When the data arrives, a callback initializes the data helpers and three ad networks, then
 * creates or refreshes the banner, interstitial and reward units that the caller has already asked
 * for through the Create methods. Most public methods return early while isInit is false, then
 * hand their work to the UI thread with runOnUiThread, where the ad objects are created and used.
 * Readiness and data queries run on the UI thread inside a FutureTask and block the caller until
 * the result is ready.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brarelix.api.H_Banner;
import com.brarelix.api.H_Interstitial;
import com.brarelix.api.H_Reward;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.HouseAds.HouseAdsDialog;
import com.brarelix.house.ads.HouseAds.HouseAdsInterstitial;
import com.brarelix.house.ads.HouseAds.HouseAdsVideo;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.helper.CStr;
import com.brarelix.house.ads.helper.DataAppHelper;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.Network.Admob.AdmobInit;
import com.brarelix.sdk.Network.AppLovinMAX.MaxInit;
import com.brarelix.sdk.Network.Unity.UnityInit;

import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class IklanClass {

    public IklanClass(Activity activity) {
        Timber.d("Init");
        this.activity = activity;

        new InitServer(activity);

        initBuild = new InitBuild(activity);
        initBuild.loadRequestDataServer();
        // On a successful load, the callback initializes the data and networks first. Then, for
        // each ad type whose created flag is set, it builds the unit on the UI thread if none
        // exists yet, or calls InitList on the one that already exists.
        initBuild.setmOnSuksesLoadData(() -> {
            Timber.d("On Sukses load data server");
            DataAppHelper.InitData(this.activity);
            InitCustomAds.setModelList(this.activity);
            UnityInit.Init(this.activity);
            AdmobInit.Init(this.activity);
            MaxInit.Init(this.activity);

            // Both reward creation methods set this flag.
            if (isRewardCreated) {
                this.activity.runOnUiThread(() -> {
                    if (hReward == null) {
                        hReward = new H_Reward(this.activity);
                    } else {
                        hReward.InitList();
                    }
                });
            }
            if (isInterstitialCreated)
                this.activity.runOnUiThread(() -> {
                    if (hInterstitial == null) {
                        hInterstitial = new H_Interstitial(this.activity);
                    } else {
                        hInterstitial.InitList();
                    }
                });
            if (isBannerCreated) this.activity.runOnUiThread(() -> {
                if (hBanner == null) {
                    hBanner = new H_Banner(this.activity);
                } else {
                    hBanner.InitList();
                }
            });
        });
        // Set only after the request has started and the success callback is registered. Every
        // method that checks this flag returns at once while it is false.
        isInit = true;
    }
    public boolean isInit = false;

    /**
     * These three flags are set by the Create methods and read by the server-data callback. The
     * shown code never clears them.
     */
    private boolean isRewardCreated = false;
    private boolean isBannerCreated = false;
    private boolean isInterstitialCreated = false;

    private final Activity activity;
    /**
     * The ad units stay null until their Create method or the data callback builds them on the UI
     * thread, so every use below checks for null first.
     */
    private H_Reward hReward;
    private H_Banner hBanner;
    private H_Interstitial hInterstitial;
    private HouseAdsInterstitial houseAdsInterstitial;
    private HouseAdsVideo houseAdsVideo;
    private HouseAdsDialog houseAdsDialog;

    /**
     * Owns the server request and the toast, rate-us, update and CheckAppAntiBadai helpers that
     * the delegating methods below call.
     */
    private final InitBuild initBuild;


    /**
     * Does nothing when the privacy URL is null or empty. It tries Chrome first and, if no Chrome
     * activity can handle the link, sends a plain VIEW intent so the system picks a handler.
     * Launch failures are logged and not rethrown.
     */
    public void OpenPrivacyURL() {
        if (!isInit) return;
        Timber.d("OpenPrivacyURL ");
        activity.runOnUiThread(() -> {
            if (StaticConstant.Privacy_Url == null || StaticConstant.Privacy_Url.equals(""))
                return;
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StaticConstant.Privacy_Url));
            // Pinning the package makes resolveActivity return null when Chrome cannot open the
            // URL, which selects the fallback branch.
            intent.setPackage("com.android.chrome");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticConstant.Privacy_Url)));
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        });
    }

    public void MoreAppOnApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("MoreAppOnApplicationPlayStore ");
        activity.runOnUiThread(() -> Utils.OpenMyMoreAppDev(activity));
    }

    public void OpenApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("OpenApplicationPlayStore ");
        activity.runOnUiThread(() -> Utils.OpenMyApp(activity));
    }

    // Iklan Banner
    public void CreateBannerAds(String tipe, String posisi) {
        if (!isInit) return;
        if (tipe != null && posisi != null) {
            Timber.d("CreateBannerAds " + tipe + " " + posisi);
            isBannerCreated = true;
            TypeBanner typeBanner = TypeBanner.valueOf(tipe);
            switch (typeBanner) {
                case SMART_BANNER:
                    StaticConstant.typeBanner = TypeBanner.SMART_BANNER;
                    break;
                case BANNER:
                    StaticConstant.typeBanner = TypeBanner.BANNER;
                    break;
                case MEDIUM_BANNER:
                    StaticConstant.typeBanner = TypeBanner.MEDIUM_BANNER;
                    break;
            }
            final BannerPosition bannerPosition = BannerPosition.valueOf(posisi);
            switch (bannerPosition) {
                case BAWAH_FULL:
                    StaticConstant.positionBanner = BannerPosition.BAWAH_FULL;
                    break;
                case ATAS_FULL:
                    StaticConstant.positionBanner = BannerPosition.ATAS_FULL;
                    break;
                case ATAS_TENGAH:
                    StaticConstant.positionBanner = BannerPosition.ATAS_TENGAH;
                    break;
                case ATAS_KIRI:
                    StaticConstant.positionBanner = BannerPosition.ATAS_KIRI;
                    break;
                case ATAS_KANAN:
                    StaticConstant.positionBanner = BannerPosition.ATAS_KANAN;
                    break;
                case BAWAH_TENGAH:
                    StaticConstant.positionBanner = BannerPosition.BAWAH_TENGAH;
                    break;
                case BAWAH_KIRI:
                    StaticConstant.positionBanner = BannerPosition.BAWAH_KIRI;
                    break;
                case BAWAH_KANAN:
                    StaticConstant.positionBanner = BannerPosition.BAWAH_KANAN;
                    break;
            }
            // The static type and position are written before this creation is posted. The banner
            // is built only once, so later calls change the static values but keep the existing
            // banner object.
            activity.runOnUiThread(() -> {
                if (hBanner == null) hBanner = new H_Banner(activity);
            });
        }
    }

    /**
     * Has no effect until CreateBannerAds or the data callback has built a banner.
     */
    public void ShowBanner() {
        if (!isInit) return;
        Timber.d("ShowBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.show();
            }
        });
    }

    public void HideBanner() {
        if (!isInit) return;
        Timber.d("HideBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.hide();
            }
        });
    }

    // Iklan Reward
    public void CreateVideoRewardAds() {
        Timber.d("CreateVideoRewardAds ");
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            isRewardCreated = true;
            if (hReward == null) hReward = new H_Reward(activity);
        });
    }

    public void ShowRewardVideo(RewardListener listener) {
        if (!isInit) return;
        Timber.d("ShowRewardVideo ");
        // Expects a reward unit from CreateRewardVideo or CreateVideoRewardAds, and does nothing
        // without one. The listener gets the rewarded flag that the reward unit reports on close.
        activity.runOnUiThread(() -> {
            if (hReward != null) hReward.show(rewarded -> {
                if (listener != null) listener.onRewardedAdClosed(rewarded);
            });
        });
    }

    /**
     * Not gated by isInit. When called on the UI thread, runOnUiThread runs the task inline, so
     * get returns at once. From another thread, the caller blocks until the UI thread runs the
     * check. A missing unit, an interrupt or any exception gives false.
     */
    public boolean IsRewardReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> hReward != null && hReward.isReady());
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    // iklan Interstitial biasa
    public void CreateInterstitialAds() {
        // Unlike the reward methods, this sets the flag on the calling thread before it posts the
        // creation.
        Timber.d("CreateInterstitialAds");
        if (!isInit) return;
        isInterstitialCreated = true;
        activity.runOnUiThread(() -> {
            if (hInterstitial == null) hInterstitial = new H_Interstitial(activity);
        });
    }

    public void ShowInterstitialAds() {
        if (!isInit) return;
        Timber.d("ShowInterstitialAds ");
        activity.runOnUiThread(() -> {
            if (hInterstitial != null) hInterstitial.show();
        });
    }

    /**
     * Works like IsRewardReady: it blocks on a FutureTask run on the UI thread and returns false
     * for a missing unit or on error.
     */
    public boolean InterstitialIsReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> hInterstitial != null && hInterstitial.isReady());
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    // Interstitial CP Utama
    public void CreateRewardVideo() {
        if (!isInit) return;
        Timber.d("CreateRewardVideo ");
        activity.runOnUiThread(() -> {
            isRewardCreated = true;
            if (hReward == null) hReward = new H_Reward(activity);
        });
    }

    /**
     * Builds a single dialog ad and loads it. A second call returns at once because the dialog
     * already exists. Only the close event is handled; the other callbacks are left empty.
     */
    public void CreateInterstitialsCP() {
        if (!isInit) return;
        Timber.d("CreateInterstitialsCP ");
        activity.runOnUiThread(() -> {
            if (houseAdsDialog != null) return;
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
                public void onAdClosed() {
                    // Reloading after each close means a fresh ad can be loaded for the next
                    // ShowInterstitialsCP call.
                    houseAdsDialog.loadAds();
                }

                @Override
                public void onApplicationLeft() {

                }
            });
            houseAdsDialog.loadAds();
        });
    }

    /**
     * Shows the dialog only when an ad is loaded; otherwise it does nothing and starts no load.
     */
    public void ShowInterstitialsCP() {
        if (!isInit) return;
        Timber.d("ShowInterstitialsCP ");
        activity.runOnUiThread(() -> {
            if (houseAdsDialog != null) {
                if (houseAdsDialog.isAdLoaded()) {
                    houseAdsDialog.showAd();
                }
            }
        });
    }

    // Statistik / Analistik
    public void SendDataErorrAnalistic(String tag, String exception) {
        if (!isInit) return;
        Timber.d("SendDataErorrAnalistic ");
        if (tag == null) return;
        activity.runOnUiThread(() -> {
            try {
                AnalisticController.SendError(tag, new Throwable(exception));
            } catch (Exception e) {
                Timber.e(e);
            }
        });
    }

    /**
     * Blank data is replaced with a dash. For example, "   " trims to "" and is sent as "-", while
     * "win" is sent unchanged.
     */
    public void SendDataEventAnalistic(String tag, String data) {
        if (!isInit) return;
        Timber.d("SendDataEventAnalistic ");
        if (tag == null) return;
        activity.runOnUiThread(() -> {
            if (data == null || data.trim().equals("")) {
                SendCustomEvent(tag, "-");
            } else {
                SendCustomEvent(tag, data);
            }
        });

    }

    /**
     * This method and the three forwarding methods after it skip the isInit check and call
     * AnalisticController directly on the caller's thread.
     */
    public void SendCustomEvent(String categories, String actions) {
        AnalisticController.SendCustomEvent(categories, actions);
    }

    public void SendLevelStart(String level, String actions) {
        AnalisticController.SendLevelStart(level, actions);
    }

    public void SendIAPEvents(
            String product_id,
            String price,
            float prices,
            String tipe,
            String original_json,
            String signature,
            String receipt

    ) {
        AnalisticController.SendIAPEvent(
                product_id,
                price,
                prices,
                tipe,
                original_json,
                signature,
                receipt
        );
    }

    /**
     * Reads optional keys over the defaults stage "Career", level "1" and score 0. For example,
     * {"LEVEL":"3","SCORE":12.5} sends level "3", stage "Career" and score 12.5f. Any exception,
     * such as from malformed JSON, is swallowed and nothing is sent.
     */
    public void SendLevelFailed(String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String stage = "Career";
            String level = "1";
            float score = 0.0f;
            if (jsonObject.has("LEVEL")) {
                level = jsonObject.getString("LEVEL");
            }
            // The double is converted through BigDecimal.valueOf, which uses the double's shortest
            // decimal string, before it is narrowed to float.
            if (jsonObject.has("SCORE")) score = BigDecimal.valueOf(jsonObject.getDouble("SCORE")).floatValue();
            if (jsonObject.has("STAGE")) stage = jsonObject.getString("STAGE");
            AnalisticController.SendLevelFailed(level, stage, score);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the same keys with the same defaults as SendLevelFailed, but reports a completed
     * level instead.
     */
    public void SendLevelComplete(String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String stage = "Career";
            String level = "1";
            float score = 0.0f;
            if (jsonObject.has("LEVEL")) {
                level = jsonObject.getString("LEVEL");
            }
            if (jsonObject.has("SCORE")) score = BigDecimal.valueOf(jsonObject.getDouble("SCORE")).floatValue();
            if (jsonObject.has("STAGE")) stage = jsonObject.getString("STAGE");
            AnalisticController.SendLevelCompleted(level, stage, score);
        } catch (Exception e) {
        }
    }

    // lain lain
    private void shakeItBaby(long duration) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (v != null && v.hasVibrator()) {
                v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            if (v != null && v.hasVibrator()) {
                v.vibrate(duration);
            }
        }
    }

    /**
     * The null check runs on the calling thread, so a null message never reaches the UI thread.
     */
    public void ShowToast(String message) {
        if (!isInit) return;
        Timber.d("ShowToast ");
        if (message == null) return;
        activity.runOnUiThread(() -> {
            if (message != null) {
                if (initBuild != null) {
                    initBuild.ShowToastInfo(activity, message);
                }
            }
        });
    }

    /**
     * Not gated by isInit. The data is a duration string in milliseconds: "120" vibrates for 120
     * ms, while null or "abc" fails to parse, is logged, and falls back to 40 ms.
     */
    public void Vibrate(String data) {
        activity.runOnUiThread(() -> {
            long value = 40;
            try {
                value = Long.parseLong(data);
            } catch (Exception e) {
                Timber.e(e);
            }
            shakeItBaby(value);
        });
    }

    public void CreateHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("CreateHouseAdsInterstitial ");
        activity.runOnUiThread(() -> {
            // nextInt(6) yields 0 to 5, so values 0 to 2 pick the static interstitial and 3 to 5
            // pick the video, each half the time. Only the chosen kind is built, and only if it
            // does not exist yet, so repeated calls can end up holding both.
            int value = new Random().nextInt(6);
            if (value < 3) {
                if (houseAdsInterstitial == null) {
                    houseAdsInterstitial = new HouseAdsInterstitial(activity);
                    houseAdsInterstitial.loadAd();
                }
            } else {
                if (houseAdsVideo == null) {
                    houseAdsVideo = new HouseAdsVideo(activity);
                    houseAdsVideo.loadAd();
                }
            }
        });

    }

    /**
     * Prefers a loaded video, then a loaded interstitial. If neither is ready, it calls
     * CreateHouseAdsInterstitial, which can start a load for a later call.
     */
    public void ShowHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("ShowHouseAdsInterstitial ");
        activity.runOnUiThread(() -> {
            if (houseAdsVideo != null) {
                if (houseAdsVideo.isAdLoaded()) {
                    houseAdsVideo.show(false);
                    return;
                }
            }
            if (houseAdsInterstitial != null) {
                if (houseAdsInterstitial.isAdLoaded()) {
                    houseAdsInterstitial.show();
                    return;
                }
            }
            CreateHouseAdsInterstitial();
        });
    }

    /**
     * Forwards the host activity's lifecycle to each ad unit created so far; units still null are
     * skipped. onPause and onDestroy below follow the same pattern.
     */
    public void onResume() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.onResume();
            }
            if (hInterstitial != null) {
                hInterstitial.OnResume();
            }
            if (hReward != null) {
                hReward.OnResume();
            }
        });
    }

    public void onPause() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.onPause();
            }
            if (hInterstitial != null) {
                hInterstitial.OnPause();
            }
            if (hReward != null) {
                hReward.OnPause();
            }
        });
    }

    public void onDestroy() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.onDestroy();
            }

            if (hInterstitial != null) {
                hInterstitial.onDestroy();
            }
            if (hReward != null) {
                hReward.onDestroy();
            }
        });
    }

    /**
     * Not gated by isInit. Computes the string on the UI thread and blocks for it. If waiting
     * fails, it calls CStr.getDataCriptUnity directly on the calling thread instead.
     */
    public String RequestDataApp() {
        FutureTask<String> futureTask = new FutureTask<>(() -> CStr.getDataCriptUnity());
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return CStr.getDataCriptUnity();
        }
    }

    /**
     * Lets the caller supply the app data instead of the server. It stores the data locally, then
     * runs the same initialization sequence as the data callback, with the consent check placed
     * before the network inits. It runs on the calling thread and does not create or refresh any
     * ad units.
     */
    public void Init_Data(String data) {
        if (!isInit) return;
        DataAppHelper.InitDataLocalUnity(activity, data);
        DataAppHelper.InitData(activity);
        InitCustomAds.setModelList(activity);
        updateGDPRConsent();
        UnityInit.Init(activity);
        AdmobInit.Init(activity);
        MaxInit.Init(activity);
    }

    private void updateGDPRConsent() {
        // The consent flow starts only when both the AdMob app id and the privacy URL are
        // non-empty. Otherwise this returns without doing anything.
        if (StaticConstant.ID_App_Admob != null && !StaticConstant.ID_App_Admob.isEmpty() && StaticConstant.Privacy_Url != null && !StaticConstant.Privacy_Url.isEmpty()) {
            InitConsents initConsents = new InitConsents(activity, StaticConstant.ID_App_Admob, StaticConstant.Privacy_Url);
            initConsents.setForUnderAdge13(false);
            initConsents.checkForConsent();
        }
    }

    /**
     * This and the following dialog methods delegate to initBuild on the UI thread after the
     * isInit check.
     */
    public void CheckAppUpdateVersion() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.checkAppUpdateVersion(activity);
        });
    }

    public void CheckAppAntiBadai() {
        if (!isInit) return;
        Timber.d("CheckAppAntiBadai ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.checkAppAntiBadai(activity);
        });
    }

    public void ShowRateUsDialog() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialog ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.showRateUsDialog(activity);
        });
    }

    public void ShowRateUsDialogGame() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.showRateUsDialogOnGame(activity);
        });
    }

    public void ShowRateGooglePlayCore() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.showRateUsForceGame(activity);
        });
    }

    /**
     * Returns the Constant_Pref.DATAJSON_LISTADSCROSSPROMO constant as it is, without reading any
     * loaded data.
     */
    public String GetCpJson() {
        return Constant_Pref.DATAJSON_LISTADSCROSSPROMO;
    }

    /**
     * Mode 1 selects portrait and mode 2 selects landscape. Any other value leaves
     * StaticConstant.orientation unchanged.
     */
    public void SetOrientationGame(int mode) {
        Timber.d("SetOrientationGame %s", mode);
        switch (mode) {
            case 1:
                StaticConstant.orientation = Configuration.ORIENTATION_PORTRAIT;
                break;
            case 2:
                StaticConstant.orientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
        }
    }

    /**
     * success carries the rewarded flag that the reward unit reports when its ad closes.
     */
    public interface RewardListener {
        void onRewardedAdClosed(boolean success);
    }
}
