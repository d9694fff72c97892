/*
 * Loads and shows one AdMob interstitial at a time: loadAd fetches an ad into interstitialAd,
 * which isReady checks, and showAd plays it and clears the field so the next loadAd fetches a new
 * one. Load results go to the base class load listener under its timeout rule, and display events
 * go to mInterstitialListener. loadAd depends on AdmobInit.isInit and on load having posted the
 * timeout message, since failures are reported only while that message is pending.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Targeter.Targeter;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;

public class AdmobInterstitialAdapter extends H_InterstitialAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public String Provider() {
        return "ADMOB";
    }

    @Override
    public String Placement() {
        return "INTER";
    }

    @Override
    public boolean isReady() {
        return null != interstitialAd;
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

    @Override
    public void loadAd(Context context) {
        // Before AdMob setup the call fails at once through the load listener, but only while the
        // timeout is pending, so a timed-out load is not reported twice.
        if (!AdmobInit.isInit) {
            if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdFail("errorCode: " + "Admob not init yet.");
            }
            return;
        }

        // A loaded ad not yet shown is kept; this call makes no new request and no listener call.
        if (interstitialAd != null){
            return;
        }
        AdRequest adRequest = Targeter.AdmobGetRequest(context);

        // The two branches differ only in the unit ID, with testAds swapping in a fixed one for
        // AdmobInterstitial_ID, so a change to the callbacks must be made in both.
        if (!StaticConstant.testAds){
            InterstitialAd.load(context, StaticConstant.AdmobInterstitial_ID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                        timeoutHandler.removeMessages(MESSAGE_TAG);
                        mLoadListener.onAdFail("errorCode:" + loadAdError.getMessage());
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;

                    // Stops the timeout from reporting a failure after success.
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdLoaded();
                }
            });
        } else {
            InterstitialAd.load(context, "ca-app-pub-3940256099942544/1033173712", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                        timeoutHandler.removeMessages(MESSAGE_TAG);
                        mLoadListener.onAdFail("errorCode:" + loadAdError.getMessage());
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;

                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdLoaded();
                }
            });
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAd != null){
            // The callback is set before show so every display event of this ad reaches
            // mInterstitialListener.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mInterstitialListener.onInterstitialAdClose();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failure to show ends the ad as a close does, so the caller goes on.
                    mInterstitialListener.onInterstitialAdClose();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    mInterstitialListener.onInterstitialAdShow();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            interstitialAd.show(activity);
            // Cleared right after show, so isReady turns false at once and showAd never plays the
            // same ad twice; the callback set above still delivers its events.
            interstitialAd = null;
        }
    }
}
