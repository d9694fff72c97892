/*
 * Adapts house interstitial ads to the H_InterstitialAdapter contract, picking at random on each
 * load between a static HouseInterstitial and a HouseVideo. loadAd releases any previous ad, so at
 * most one of the two fields is set afterwards. isReady and showAd look at whichever field is set.
 * Load callbacks cancel the base class timeout and forward to mLoadListener, and display events
 * from either kind go to mInterstitialListener. Closing an ad releases it, so each load serves one
 * show.
 */
package com.brarelix.sdk.Network.HouseAds;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.Network.HouseAds.Ads.HouseInterstitial;
import com.brarelix.sdk.Network.HouseAds.Ads.HouseVideo;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialEventListener;
import com.brarelix.sdk.adapter.reward.H_RewardEventListener;

import java.util.Random;

public class HouseInterstitialAdapter extends H_InterstitialAdapter {

    private HouseInterstitial interstitialAd;
    private HouseVideo houseVideo;

    @Override
    public String Provider() {
        return "HOUSE";
    }

    @Override
    public String Placement() {
        return "INTER";
    }

    /**
     * The static ad is checked first, and the video only when there is no static ad. With nothing
     * loaded, the result is false.
     */
    @Override
    public boolean isReady() {
        if (interstitialAd != null) {
            return interstitialAd.isAdLoaded();
        } else if (houseVideo != null) {
            return houseVideo.isAdLoaded();
        } else return false;
    }

    @Override
    public void loadAd(Context context) {
        // Both old ads are released before the draw, so a leftover ad of the other kind cannot
        // make isReady or showAd act on stale state.
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (houseVideo != null) {
            houseVideo.release();
            houseVideo = null;
        }
        // About 3 in 5 loads use a static interstitial, the rest a video shown as interstitial
        if (new Random().nextInt(5) < 3) {
            interstitialAd = new HouseInterstitial(context);
            interstitialAd.SetEventListener(new H_InterstitialEventListener() {
                @Override
                public void onInterstitialAdShow() {
                    mInterstitialListener.onInterstitialAdShow();
                }

                @Override
                public void onInterstitialAdClose() {
                    mInterstitialListener.onInterstitialAdClose();
                    // Releasing on close makes isReady false, so another loadAd is needed before
                    // the next show.
                    interstitialAd.release();
                    interstitialAd = null;
                }

                @Override
                public void onInterstitialAdClicked() {
                    mInterstitialListener.onInterstitialAdClicked();
                }
            });
            interstitialAd.SetLoadListener(new H_AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdLoaded();
                }

                @Override
                public void onAdFail(String e) {
                    // A failure counts only while the timeout message is pending, so a failure
                    // after a timeout or a success is not reported twice.
                    if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                        timeoutHandler.removeMessages(MESSAGE_TAG);
                        mLoadListener.onAdFail("errorCode:" + e);
                    }
                }
            });
            interstitialAd.loadAd();
        } else {
            // The video branch runs when nextInt(5) returns 3 or 4; values 0 to 2 take the static
            // branch above. This branch builds the video from the base class mContext, not from
            // the context parameter.
            houseVideo = new HouseVideo(mContext);
            // The reward callbacks are mapped onto the interstitial listener. The play and reward
            // callbacks have empty bodies, so the caller sees only show, click and close.
            houseVideo.setAdEventListener(new H_RewardEventListener() {
                @Override
                public void onRewardAdShow() {
                    mInterstitialListener.onInterstitialAdShow();
                }

                @Override
                public void onRewardAdClosed() {
                    mInterstitialListener.onInterstitialAdClose();
                    // As with the static ad, releasing on close clears the field, and isReady then
                    // returns false.
                    houseVideo.release();
                    houseVideo = null;
                }

                @Override
                public void onRewardAdClicked() {
                    mInterstitialListener.onInterstitialAdClicked();
                }

                @Override
                public void onRewardAdPlayFailed(String errorCode) {
                }

                @Override
                public void onRewardAdPlayStart() {
                }

                @Override
                public void onRewardAdPlayEnd() {
                }

                @Override
                public void onReward() {
                }
            });
            houseVideo.setAdLoadListener(new H_AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdLoaded();
                }

                @Override
                public void onAdFail(String e) {
                    if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                        timeoutHandler.removeMessages(MESSAGE_TAG);
                        mLoadListener.onAdFail("errorCode:" + e);
                    }
                }
            });
            houseVideo.loadAd();
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The activity parameter is unused. Only an ad that reports itself loaded is shown, and if
        // neither is loaded the call does nothing. The video is shown with show(false), whereas
        // the reward adapter calls show(true).
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        if (houseVideo != null && houseVideo.isAdLoaded()) {
            houseVideo.show(false);
        }
    }

    /**
     * Releases whichever ad exists, so no listener stays attached after the adapter is destroyed.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (houseVideo != null) {
            houseVideo.release();
            houseVideo = null;
        }
    }

    /**
     * Pause and resume need no work here, because the ads hold no timers in this class.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
