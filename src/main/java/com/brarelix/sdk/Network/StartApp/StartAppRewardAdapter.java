/*
 * Loads and shows StartApp rewarded videos, following the interstitial adapter. Each loadAd
 * creates a new StartAppAd in REWARDED_VIDEO mode and attaches a video listener that grants the
 * reward. showAd forwards display events to the reward listener and then drops the ad, so each
 * load gives one show.
 */
package com.brarelix.sdk.Network.StartApp;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.adapter.reward.H_RewardAdapter;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppRewardAdapter extends H_RewardAdapter {

    private StartAppAd rewardAd;

    @Override
    public String Placement() {
        return "REWARD";
    }

    @Override
    public String Provider() {
        return "STARTAPP";
    }

    @Override
    public void loadAd(Context context) {

        // Fails fast when the SDK was not started, reporting only while the timeout message is
        // still queued.
        if (!StartAppInit.isInitStartApp) {

            if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdFail("errorCode:not inited");
            }
            return;

        }

        rewardAd = new StartAppAd(context);

        // Attached before loading, so a completed video calls onReward apart from the display
        // callbacks.
        rewardAd.setVideoListener(() -> {
            mRewardListener.onReward();
        });

        rewardAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                // Reports one failure per pending timeout, carrying the SDK's error message.
                if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode:" + ad.getErrorMessage());
                }
            }
        });
    }

    @Override
    public boolean isReady() {

        if (rewardAd != null) return rewardAd.isReady();
        else return false;
    }

    @Override
    public void showAd(Activity activity) {

        // Shows whenever an instance exists, without checking isReady. An ad that cannot show ends
        // in adNotDisplayed.
        if (rewardAd != null) {

            rewardAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    mRewardListener.onRewardAdClosed();
                }

                @Override
                public void adDisplayed(Ad ad) {
                    mRewardListener.onRewardAdShow();
                }

                @Override
                public void adClicked(Ad ad) {
                    mRewardListener.onRewardAdClicked();
                }

                @Override
                public void adNotDisplayed(Ad ad) {

                    // Unlike the interstitial adapter, a failure to show is reported as a play
                    // failure, not as a close.
                    mRewardListener.onRewardAdPlayFailed("onRewardAdFailedToShow, code: " + ad.getErrorMessage());
                }
            });
            // Cleared after the show call; isReady then returns false until the next load.
            rewardAd = null;
        }

    }

}
