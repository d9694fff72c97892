/*
 * Chooses, loads and shows one rewarded video ad from several ad networks, trying them in a
 * configured order. InitList builds the adapter list from Constant_Pref.PosAdsRewards, keeping
 * only entries whose network ID passes the check, sorts it by weight and schedules the first load
 * on a main-looper handler. The handler walks the list by the index in msg.what and moves to the
 * next adapter each time a load fails, until one loads or the list runs out. isReady reports the
 * shared isLoaded flag and starts loads; show hands the first ready adapter to the Activity and
 * reports every outcome to the stored UnityRewardedAdCallback.
 */
package com.brarelix.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.AdConstant;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Unity.UnityRewardedAdCallback;
import com.brarelix.house.ads.helper.DataAppHelper;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.model.PosAds;
import com.brarelix.sdk.Network.Admob.AdmobRewardAdapter;
import com.brarelix.sdk.Network.AppLovinMAX.MAXRewardAdapter;
import com.brarelix.sdk.Network.HouseAds.HouseRewardAdapter;
import com.brarelix.sdk.Network.StartApp.StartAppRewardAdapter;
import com.brarelix.sdk.Network.Unity.UnityRewardAdapter;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.reward.H_RewardAdapter;
import com.brarelix.sdk.adapter.reward.H_RewardEventListener;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class H_Reward {

    private final Activity mActivity;
    private final Context mContext;
    /**
     * Set when an adapter reports a load or is found already ready; cleared only by show once an
     * adapter is told to display.
     */
    private boolean isLoaded = false;

    /**
     * Keeps load() from starting a second walk. It is set at each handler step and cleared when a
     * walk ends at a loaded adapter, past the last index or with no network.
     */
    private boolean isLoading = false;
    private final ArrayList<H_RewardAdapter> list = new ArrayList<>();

    /**
     * Time in ms of the last show handed to an adapter, 0 before the first.
     * DataAppHelper.CheckAdsInterval compares it with now to space out shows.
     */
    private long lastShowTime = 0;

    public H_Reward(Context context) {
        mContext = context;
        // The cast means the Context passed in must be an Activity, or construction throws
        // ClassCastException.
        mActivity = (Activity) mContext;
        InitList();
    }

    /**
     * Returns true only when the static ID for that network is non-null and non-empty. An adId
     * that matches no case returns false, and a null adId throws NullPointerException because a
     * String switch cannot take null.
     */
    private boolean CekIDValidation(String adId) {
        boolean ok = false;
        switch (adId) {
            case Constant_Pref.REWARD_ADMOB:
                if (StaticConstant.AdmobReward_ID != null && !StaticConstant.AdmobReward_ID.isEmpty()) {
                    ok = true;
                }
                break;
            case Constant_Pref.REWARD_APPLOVIN:
                if (StaticConstant.ApplovinReward_ID != null && !StaticConstant.ApplovinReward_ID.isEmpty()) {
                    ok = true;
                }
                break;
            case Constant_Pref.REWARD_UNITY:
                if (StaticConstant.unity_ID != null && !StaticConstant.unity_ID.isEmpty()) {
                    ok = true;
                }
                break;
            case Constant_Pref.REWARD_STARTAPP:
                if (StaticConstant.StartApp_ID != null && !StaticConstant.StartApp_ID.isEmpty()) {
                    ok = true;
                }
                break;
        }
        return ok;
    }

    /**
     * Starts a walk at adapter index 0 by queueing message 0. Nothing happens while a walk is
     * running or when InitList added no adapters.
     */
    private void load() {
        if (isLoading || list.isEmpty()) {
            return;
        }
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    // Tries the adapters in order; a failed load moves on to the next one.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // msg.what is the index of the adapter to try. A walk starts at 0 and climbs by one per
        // failed load.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            isLoading = true;
            int index = msg.what;
            // Past the end means every adapter from the start index failed. The walk stops without
            // setting isLoaded.
            if (index >= list.size()) {
                isLoading = false;
                return;
            }
            H_RewardAdapter rewardAdapter = list.get(index);
            // An adapter that still holds a loaded ad counts as success without a new request.
            if (rewardAdapter.isReady()) {
                Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onAdLoaded");
                isLoaded = true;
                isLoading = false;
                return;
            }
            // With no network the walk stops at this index rather than failing through the rest. A
            // later load() starts again from 0.
            if (!Utils.isNetworkAvailable(mContext)) {
                isLoading = false;
                return;
            }

            rewardAdapter.load(mContext, new H_AdLoadListener() {
                @Override
                public void onAdFail(String error) {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onAdFail ," + error);
                    // handleMessage is called directly rather than posted, so the next adapter is
                    // tried inside this callback, before the fail event is sent. For example, if
                    // index 0 fails, index 1 starts at once.
                    Message message = new Message();
                    message.what = index + 1;
                    handler.handleMessage(message);
                    AnalisticController.SendAdsEvent(rewardAdapter.Placement(), "fail", rewardAdapter.Provider());
                }

                @Override
                public void onAdLoaded() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onAdLoaded");
                    isLoaded = true;
                    isLoading = false;
                    AnalisticController.SendAdsEvent(rewardAdapter.Placement(), "load", rewardAdapter.Provider());
                }
            }, new H_RewardEventListener() {
                @Override
                public void onReward() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onReward");
                    // This flag is what the close callback later reports. isReady resets it to
                    // false.
                    AdConstant.isReward = true;
                    AnalisticController.SendAdsEvent(rewardAdapter.Placement(), "userRewarded", rewardAdapter.Provider());
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onRewardAdClicked() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onRewardAdClicked");
                    AnalisticController.SendAdsEvent(rewardAdapter.Placement(), "click", rewardAdapter.Provider());
                }

                @Override
                public void onRewardAdClosed() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onRewardAdClosed");
                    // Closing starts a fresh walk from index 0, since show cleared isLoaded. The
                    // callback then learns whether onReward fired.
                    load();
                    if (unityRewardedAdCallback != null) {
                        unityRewardedAdCallback.onRewardedAdClosed(AdConstant.isReward);
                    }
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onRewardAdPlayEnd() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onRewardAdPlayEnd");
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onRewardAdPlayFailed(String message) {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onRewardAdPlayFailed ," + message);
                    // The ad never showed, so no close follows: load again and tell the caller.
                    load();
                    if (unityRewardedAdCallback != null) {
                        unityRewardedAdCallback.onRewardedAdClosed(false);
                    }
                }

                @Override
                public void onRewardAdPlayStart() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onRewardAdPlayStart");
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onRewardAdShow() {
                    Timber.d(rewardAdapter.Provider() + rewardAdapter.Placement() + " onRewardAdShow");
                    AnalisticController.SendAdsEvent(rewardAdapter.Placement(), "show", rewardAdapter.Provider());
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }
            });


        }
    };

    /**
     * Rebuilds the list from the configured positions. With none configured it returns at once, so
     * the list stays as it was and no load is scheduled.
     */
    public void InitList() {
        if (Constant_Pref.PosAdsRewards == null || Constant_Pref.PosAdsRewards.isEmpty()) {
            return;
        }

        list.clear();
        for (int i = 0; i < Constant_Pref.PosAdsRewards.size(); i++) {

            PosAds mPos = Constant_Pref.PosAdsRewards.get(i);
            if (mPos.ID.equals(Constant_Pref.REWARD_ADMOB) && CekIDValidation(Constant_Pref.REWARD_ADMOB)) {
                AdmobRewardAdapter admobRewardAdapter = new AdmobRewardAdapter();
                admobRewardAdapter.setWeight(mPos.Sort);

                // contains and indexOf use the adapter's equals. If an equal adapter is already
                // listed, the new one replaces it in place; otherwise it is appended.
                if (!list.contains(admobRewardAdapter)) {
                    list.add(admobRewardAdapter);
                } else {
                    list.set(list.indexOf(admobRewardAdapter), admobRewardAdapter);
                }
            }
            // House ads skip CekIDValidation and are added whenever they are configured.
            if (mPos.ID.equals(Constant_Pref.HOUSEADS_REWARD)) {
                HouseRewardAdapter houseRewardAdapter = new HouseRewardAdapter();
                houseRewardAdapter.setWeight(mPos.Sort);

                if (!list.contains(houseRewardAdapter)) {
                    list.add(houseRewardAdapter);
                } else {
                    list.set(list.indexOf(houseRewardAdapter), houseRewardAdapter);
                }
            }
            if (mPos.ID.equals(Constant_Pref.REWARD_APPLOVIN) && CekIDValidation(Constant_Pref.REWARD_APPLOVIN)) {
                MAXRewardAdapter maxRewardAdapter = new MAXRewardAdapter();
                maxRewardAdapter.setWeight(mPos.Sort);

                if (!list.contains(maxRewardAdapter)) {
                    list.add(maxRewardAdapter);
                } else {
                    list.set(list.indexOf(maxRewardAdapter), maxRewardAdapter);
                }
            }
            if (mPos.ID.equals(Constant_Pref.REWARD_STARTAPP) && CekIDValidation(Constant_Pref.REWARD_STARTAPP)) {
                StartAppRewardAdapter startAppRewardAdapter = new StartAppRewardAdapter();
                startAppRewardAdapter.setWeight(mPos.Sort);
                if (!list.contains(startAppRewardAdapter)) {
                    list.add(startAppRewardAdapter);
                } else {
                    list.set(list.indexOf(startAppRewardAdapter), startAppRewardAdapter);
                }
            }
            if (mPos.ID.equals(Constant_Pref.REWARD_UNITY) && CekIDValidation(Constant_Pref.REWARD_UNITY)) {
                UnityRewardAdapter unityRewardAdapter = new UnityRewardAdapter();
                unityRewardAdapter.setWeight(mPos.Sort);

                if (!list.contains(unityRewardAdapter)) {
                    list.add(unityRewardAdapter);
                } else {
                    list.set(list.indexOf(unityRewardAdapter), unityRewardAdapter);
                }
            }
        }

        // Lower weights are tried first. Sort values 2 and 1 put the weight-1 adapter at index 0.
        // Equal weights keep their configured order because Collections.sort is stable.
        Collections.sort(list, (pos1, pos2) -> Integer.compare(pos1.getWeight(), pos2.getWeight()));
        // The first load is deferred 30 seconds on the handler, so OnPause and onDestroy cancel it.
        handler.postDelayed(this::load, 30 * 1000L);
        Timber.d("Count Reward Adapter %s", list.size());
    }

    /**
     * Drops every queued message and runnable on the handler, including the delayed first load. An
     * adapter request already sent is not cancelled.
     */
    public void OnPause() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike the 30-second delay after InitList, resuming starts a walk at once.
     */
    public void OnResume() {
        load();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Each call clears AdConstant.isReward, so the reward flag starts false before the next show.
     * When nothing is loaded, it triggers a load and answers false.
     */
    public boolean isReady() {
        AdConstant.isReward = false;
        if (isLoaded) {
            return true;
        } else {
            load();
            return false;
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stored by show and read by the playback listeners. Close and fail events therefore go to the
     * callback from the latest show call.
     */
    private UnityRewardedAdCallback unityRewardedAdCallback;

    public void show(UnityRewardedAdCallback unityRewardedAdCallback) {
        this.unityRewardedAdCallback = unityRewardedAdCallback;

        // Inside the interval nothing is shown, and the callback is told at once that the ad
        // closed without a reward.
        if (!DataAppHelper.CheckAdsInterval(System.currentTimeMillis(), lastShowTime)) {
            if (unityRewardedAdCallback != null) {
                unityRewardedAdCallback.onRewardedAdClosed(false);
            }
            return;
        }

        // Counts the adapters that were not ready before the first ready one. With three adapters
        // where index 1 is ready, skip ends at 1 and the fallback below is not taken.
        int skip = 0;
        for (H_RewardAdapter adapter : list) {
            if (!adapter.isReady()) {
                skip += 1;
                continue;
            }

            // The show is posted to the UI thread. The state updates below run right away, before
            // the ad appears.
            mActivity.runOnUiThread(() -> adapter.showAd(mActivity));

            // With isLoaded cleared, isReady answers false and starts loads until a new ad
            // arrives.
            isLoaded = false;
            lastShowTime = System.currentTimeMillis();
            StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
            break;
        }
        // This is true only when no adapter was ready: the callback is told the ad closed with no
        // reward. With an empty list, 0 >= 0 holds, but load() returns early.
        if (skip >= list.size()) {
            if (unityRewardedAdCallback != null) {
                unityRewardedAdCallback.onRewardedAdClosed(false);
            }
            load();
        }
    }
}
