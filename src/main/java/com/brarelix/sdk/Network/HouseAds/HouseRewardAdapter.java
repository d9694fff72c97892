/*
 * Adapts a HouseVideo to the H_RewardAdapter contract. loadAd creates a new video for each call
 * and wires only the load listener, which cancels the base class timeout and forwards the result
 * to mLoadListener. showAd attaches the event listener just before show(true), passing every
 * playback and reward callback to mRewardListener. Closing or failing to play releases the video,
 * so each load supports one show.
 */
package com.brarelix.sdk.Network.HouseAds;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.Network.HouseAds.Ads.HouseVideo;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.reward.H_RewardAdapter;
import com.brarelix.sdk.adapter.reward.H_RewardEventListener;

public class HouseRewardAdapter extends H_RewardAdapter {

    private HouseVideo rewardAd;

    @Override
    public String Provider() {
        return "HOUSE";
    }

    @Override
    public String Placement() {
        return "REWARD";
    }

    @Override
    public boolean isReady() {
        // Returns false both before any load and after the ad has been released on close or play
        // failure.
        return rewardAd != null && rewardAd.isAdLoaded();
    }

    @Override
    public void loadAd(Context context) {
        // Each call creates a new HouseVideo and replaces the field.
        rewardAd = new HouseVideo(context);
        rewardAd.setAdLoadListener(new H_AdLoadListener() {
            @Override
            public void onAdLoaded() {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();
            }

            @Override
            public void onAdFail(String e) {
                // A failure is reported only while the timeout message is pending, which avoids a
                // second result after a timeout or a success.
                if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode:" + e);
                }
            }
        });
        rewardAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // If the video is missing or not loaded, showAd does nothing and fires no callback. The
        // event listener is set only here, so events before the show are not forwarded.
        if (rewardAd != null && rewardAd.isAdLoaded()) {
            rewardAd.setAdEventListener(new H_RewardEventListener() {
                @Override
                public void onRewardAdShow() {
                    mRewardListener.onRewardAdShow();
                }

                @Override
                public void onRewardAdClicked() {
                    mRewardListener.onRewardAdClicked();
                }

                @Override
                public void onRewardAdClosed() {
                    mRewardListener.onRewardAdClosed();
                    // Releasing after forwarding the close clears the field, so isReady is false
                    // until the next loadAd.
                    rewardAd.release();
                    rewardAd = null;
                }

                @Override
                public void onRewardAdPlayFailed(String errorCode) {
                    // A failed play is passed on and also drops the ad, so isReady() becomes
                    // false.
                    mRewardListener.onRewardAdPlayFailed(errorCode);
                    rewardAd.release();
                    rewardAd = null;
                }

                @Override
                public void onRewardAdPlayStart() {
                    mRewardListener.onRewardAdPlayStart();
                }

                @Override
                public void onRewardAdPlayEnd() {
                    mRewardListener.onRewardAdPlayEnd();
                }

                @Override
                public void onReward() {
                    mRewardListener.onReward();
                }
            });
            rewardAd.show(true);
        }
    }

}
