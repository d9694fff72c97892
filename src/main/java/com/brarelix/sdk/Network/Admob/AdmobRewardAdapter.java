/*
 * Loads and shows one AdMob rewarded ad at a time, in the same pattern as the interstitial
 * adapter: loadAd fills rewardAd under the AdmobInit.isInit check and the base timeout rule,
 * isReady checks it, and showAd plays it and clears it. Display events go to mRewardListener, and
 * an earned reward is passed on both through onReward and the shared AdConstant.isReward flag.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brarelix.house.ads.Constant.AdConstant;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Targeter.Targeter;
import com.brarelix.sdk.adapter.reward.H_RewardAdapter;

public class AdmobRewardAdapter extends H_RewardAdapter {
    private RewardedAd rewardAd = null;

    @Override
    public String Provider() {
        return "ADMOB";
    }

    @Override
    public String Placement() {
        return "REWARD";
    }

    @Override
    public boolean isReady() {
        return rewardAd != null;
    }

    @Override
    public void loadAd(Context context) {
        if (!AdmobInit.isInit) {
            if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdFail("errorCode: " + "Admob not init yet.");
            }
            return;
        }

        if (rewardAd != null){
            return;
        }

        AdRequest request = Targeter.AdmobGetRequest(context);
        // Here the test branch comes first, the reverse of the interstitial adapter; both branches
        // share the same callbacks and differ only in the unit ID.
        if (StaticConstant.testAds){
            RewardedAd.load(context, "ca-app-pub-3940256099942544/5224354917", request, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardAd = null;
                    if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                        timeoutHandler.removeMessages(MESSAGE_TAG);
                        mLoadListener.onAdFail("errorCode:" + loadAdError.getMessage());
                    }
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardAd = ad;

                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdLoaded();
                }
            });
        } else {
            RewardedAd.load(context, StaticConstant.AdmobReward_ID, request, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardAd = null;
                    if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                        timeoutHandler.removeMessages(MESSAGE_TAG);
                        mLoadListener.onAdFail("errorCode:" + loadAdError.getMessage());
                    }
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardAd = ad;

                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdLoaded();
                }
            });
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (rewardAd != null){
            // Callbacks are attached before show so the show, dismiss and failure events of this
            // ad reach mRewardListener.
            rewardAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                @Override
                public void onAdShowedFullScreenContent() {
                    rewardAd = null;
                    mRewardListener.onRewardAdShow();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mRewardListener.onRewardAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Unlike the interstitial adapter, a failed show is reported as a play failure
                    // carrying the SDK message rather than as a close.
                    mRewardListener.onRewardAdPlayFailed("onRewardAdFailedToShow, code: " + adError.getMessage());
                }
            });

            // The reward callback fires when the user earns the reward; it both notifies the
            // listener and sets the shared static AdConstant.isReward.
            rewardAd.show(activity, rewardItem -> {
                mRewardListener.onReward();
                AdConstant.isReward = true;
            });
            // Cleared as soon as show is called, as well as in onAdShowedFullScreenContent, so
            // isReady is false once showAd returns and the next loadAd requests a new ad.
            rewardAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
