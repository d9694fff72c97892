/*
 * Loads full-screen interstitial ads from a weight-ordered list of ad-network adapters and shows
 * the first ready one, limited by an interval check. InitList builds the list from
 * Constant_Pref.PosAdsInter, keeping networks whose ID is set plus house ads, sorts it, and posts
 * the first load() on the handler after 25 seconds. load() starts the handler chain at index 0,
 * which tries the adapters in order, moves to the next on each failure, and sets isLoaded on
 * success. show() checks DataAppHelper.CheckAdsInterval against lastShowTime, shows a ready
 * adapter on the UI thread, and starts a load when none is ready; closing an ad also reloads.
 */
package com.brarelix.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.helper.DataAppHelper;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.model.PosAds;
import com.brarelix.sdk.Network.Admob.AdmobInterstitialAdapter;
import com.brarelix.sdk.Network.AppLovinMAX.MAXInterstitialAdapter;
import com.brarelix.sdk.Network.HouseAds.HouseInterstitialAdapter;
import com.brarelix.sdk.Network.StartApp.StartAppInterstitialAdapter;
import com.brarelix.sdk.Network.Unity.UnityInterstitialAdapter;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class H_Interstitial {

    private final Context mContext;
    private final Activity mActivity;
    /**
     * Kept in ascending weight order; the handler tries entries from index 0 upward.
     */
    private final List<H_InterstitialAdapter> list;

    /**
     * Loads the adapters one after another, starting at the index in msg.what;
     * a failed load moves on to the next adapter.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Marks a chain as running so that load() ignores new requests until a return path or
            // an adapter callback clears it.
            isLoading = true;

            final int index = msg.what;
            // Past the last adapter every one has failed; e.g. with two adapters, a failure at
            // index 1 asks for index 2 and the chain stops with isLoaded unchanged.
            if (index >= list.size()) {
                isLoading = false;
                return;
            }
            H_InterstitialAdapter hInterstitialAdapter = list.get(index);
            // If Ads is ready then ignore
            if (hInterstitialAdapter.isReady()) {
                Timber.d(hInterstitialAdapter.Provider() + hInterstitialAdapter.Placement() + " onAdLoaded");
                isLoaded = true;
                isLoading = false;
                return;
            }
            // Check network available or not; a later load() starts again from adapter 0.
            if (!Utils.isNetworkAvailable(mContext)) {
                isLoading = false;
                return;
            }

            hInterstitialAdapter.load(mContext, new H_AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    Timber.d(hInterstitialAdapter.Provider() + hInterstitialAdapter.Placement() + " onAdLoaded");

                    // A successful load only marks the ad ready; nothing is shown until show() is
                    // called.
                    isLoaded = true;
                    isLoading = false;

                    // Send analytic event
                    AnalisticController.SendAdsEvent(hInterstitialAdapter.Placement(), "load", hInterstitialAdapter.Provider());
                }

                @Override
                public void onAdFail(String message) {
                    Timber.d(hInterstitialAdapter.Provider() + hInterstitialAdapter.Placement() + " onAdFail ," + message);

                    Message m = new Message();
                    m.what = index + 1;
                    // Handled at once inside the failure callback rather than posted, so the
                    // fallback to the next adapter runs inside that callback.
                    handler.handleMessage(m);

                    // Send analytic event
                    AnalisticController.SendAdsEvent(hInterstitialAdapter.Placement(), "fail", hInterstitialAdapter.Provider());
                }
            }, new H_InterstitialEventListener() {
                @Override
                public void onInterstitialAdShow() {
                    Timber.d(hInterstitialAdapter.Provider() + hInterstitialAdapter.Placement() + " onInterstitialAdShow");

                    // Send analytic event
                    AnalisticController.SendAdsEvent(hInterstitialAdapter.Placement(), "show", hInterstitialAdapter.Provider());

                    // Set the last show time
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onInterstitialAdClose() {
                    Timber.d(hInterstitialAdapter.Provider() + hInterstitialAdapter.Placement() + " onInterstitialAdClose");
                    // Closing starts a new chain from index 0 so the next ad is prepared; the
                    // guard in load() skips it if a chain runs.
                    load();
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onInterstitialAdClicked() {
                    Timber.d(hInterstitialAdapter.Provider() + hInterstitialAdapter.Placement() + " onInterstitialAdClicked");
                    // Send analytic event
                    AnalisticController.SendAdsEvent(hInterstitialAdapter.Placement(), "click", hInterstitialAdapter.Provider());

                    // Clicks also update the shared StaticConstant.lastShowAppOpenAdmob time.
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }
            });
        }
    };
    /**
     * Set when an adapter is ready or loaded, cleared by show() when it shows an ad, and returned
     * by isReady().
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Time of the last shown interstitial; starts at 0 and is read by CheckAdsInterval in show().
     */
    private long lastShowTime = 0;

    public H_Interstitial(Context mContext) {
        this.mContext = mContext;
        // The context must be an Activity, or this cast throws ClassCastException; show() needs it
        // to display the ad.
        this.mActivity = (Activity) mContext;

        //Initialization List
        list = new ArrayList<>();

        InitList();
    }

    /**
     * Just Check ID have value or not
     *
     * @param type The Ads Provider
     *             <p>
     *             - Unity
     *             - StartApp
     *             - MAX
     *             - Admob
     */
    private boolean CekIDValidation(String type) {
        switch (type) {
            case Constant_Pref.INTER_STARTAPP:
                return StaticConstant.StartApp_ID != null && !StaticConstant.StartApp_ID.isEmpty();
            case Constant_Pref.INTER_UNITY:
                return StaticConstant.unity_ID != null && !StaticConstant.unity_ID.isEmpty();
            case Constant_Pref.INTER_APPLOVIN:
                return StaticConstant.ApplovinInterstitial_ID != null && !StaticConstant.ApplovinInterstitial_ID.isEmpty();
            case Constant_Pref.INTER_ADMOB:
                return StaticConstant.AdmobInterstitial_ID != null && !StaticConstant.AdmobInterstitial_ID.isEmpty();
            default:
                return false;
        }
    }

    private void load() {
        // Prevents a second chain from walking the list while one runs.
        if (isLoading) return;

        if (list.isEmpty()) {
            return;
        }
        Message msg = new Message();
        msg.what = 0;
        // Posted to the main looper, so adapter loads start on the main thread whatever thread
        // called load().
        handler.sendMessage(msg);
    }

    /**
     * Build the adapter list from the configured ad positions, sorted by weight.
     */
    public void InitList() {
        // With no configured positions the method returns early and keeps the current list.
        if (Constant_Pref.PosAdsInter == null || Constant_Pref.PosAdsInter.isEmpty()) return;

        list.clear();
        for (int i = 0; i < Constant_Pref.PosAdsInter.size(); i++) {
            PosAds managePosAds = Constant_Pref.PosAdsInter.get(i);

            // A position whose ID matches none of these checks, or whose network ID is unset, adds
            // no adapter.
            if (managePosAds.ID.equals(Constant_Pref.INTER_ADMOB) && CekIDValidation(Constant_Pref.INTER_ADMOB)) {
                AdmobInterstitialAdapter admobInterstitialAdapter = new AdmobInterstitialAdapter();
                admobInterstitialAdapter.setWeight(managePosAds.Sort);
                // An adapter already in the list that is equal to the new one is replaced in place
                // rather than added again.
                if (!list.contains(admobInterstitialAdapter))
                    list.add(admobInterstitialAdapter);
                else
                    list.set(list.indexOf(admobInterstitialAdapter), admobInterstitialAdapter);
            }
            // House interstitials are added with no ID check.
            if (managePosAds.ID.equals(Constant_Pref.HOUSEADS_INTER)) {
                HouseInterstitialAdapter houseInterstitialAdapter = new HouseInterstitialAdapter();
                houseInterstitialAdapter.setWeight(managePosAds.Sort);
                if (!list.contains(houseInterstitialAdapter))
                    list.add(houseInterstitialAdapter);
                else
                    list.set(list.indexOf(houseInterstitialAdapter), houseInterstitialAdapter);
            }
            if (managePosAds.ID.equals(Constant_Pref.INTER_APPLOVIN) && CekIDValidation(Constant_Pref.INTER_APPLOVIN)) {
                MAXInterstitialAdapter appLovinInterstitialAdapter = new MAXInterstitialAdapter();
                appLovinInterstitialAdapter.setWeight(managePosAds.Sort);
                if (!list.contains(appLovinInterstitialAdapter))
                    list.add(appLovinInterstitialAdapter);
                else
                    list.set(list.indexOf(appLovinInterstitialAdapter), appLovinInterstitialAdapter);
            }
            if (managePosAds.ID.equals(Constant_Pref.INTER_STARTAPP) && CekIDValidation(Constant_Pref.INTER_STARTAPP)) {
                StartAppInterstitialAdapter startAppInterstitialAdapter = new StartAppInterstitialAdapter();
                startAppInterstitialAdapter.setWeight(managePosAds.Sort);
                if (!list.contains(startAppInterstitialAdapter))
                    list.add(startAppInterstitialAdapter);
                else
                    list.set(list.indexOf(startAppInterstitialAdapter), startAppInterstitialAdapter);
            }
            if (managePosAds.ID.equals(Constant_Pref.INTER_UNITY) && CekIDValidation(Constant_Pref.INTER_UNITY)) {
                UnityInterstitialAdapter unityInterstitialAdapter = new UnityInterstitialAdapter();
                unityInterstitialAdapter.setWeight(managePosAds.Sort);
                if (!list.contains(unityInterstitialAdapter))
                    list.add(unityInterstitialAdapter);
                else
                    list.set(list.indexOf(unityInterstitialAdapter), unityInterstitialAdapter);
            }
        }

        // Sort by weight
        Collections.sort(list, (pos1, pos2) -> Integer.compare(pos1.getWeight(), pos2.getWeight()));

        // The first load waits 25 seconds, compared with 15 for the banner. It waits on the
        // handler, so OnPause and onDestroy cancel it; OnResume loads again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 25 * 1000L);

        Timber.d("Count Inter %s", list.size());
    }

    public void OnPause() {
        // Removes queued handler work, including the delayed first load from InitList if it has
        // not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    public void OnResume() {
        // Starts a chain from index 0; load() returns at once if one is running or the list is
        // empty.
        load();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Check if ready to show or not
     *
     * @return true if ready
     */
    public boolean isReady() {
        return isLoaded;
    }

    /**
     * interstitial onDestroy, make sure call this in activity lifecycle onDestroy
     */
    public void onDestroy() {
        // Removing the handler's messages cancels the delayed first load and any queued chain
        // step.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Show the first ready interstitial; returns early within the ads interval,
     * and starts loading if none is ready
     */
    public void show() {
        // CheckAdsInterval compares the current time with lastShowTime; when it returns false,
        // show() neither shows nor loads.
        if (!DataAppHelper.CheckAdsInterval(System.currentTimeMillis(), lastShowTime)) {
            Timber.d("Show Ads retunrn with time limit");
            return;
        }

        // i counts adapters passed over; it equals list.size() only when none was ready, including
        // when the list is empty.
        int i = 0;
        for (H_InterstitialAdapter hInterstitialAdapter : list) {
            if (hInterstitialAdapter.isReady()) {
                // The ad is shown on the UI thread, while isLoaded and both timestamps are updated
                // at once on the calling thread.
                mActivity.runOnUiThread(() -> hInterstitialAdapter.showAd(mActivity));
                isLoaded = false;
                lastShowTime = System.currentTimeMillis();
                // Also sets the shared StaticConstant.lastShowAppOpenAdmob to the time of this
                // show.
                StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                break;
            }
            i++;
        }

        if (i >= list.size()) {
            // Load a new interstitial
            Timber.d("Load Ads time with limit");
            // Starts a new chain so an ad is ready for the next show() call.
            load();
        }
    }
}
