package com.brarelix.sdk.Network.AppLovinMAX;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;

/**
 * Interstitial adapter; each loadAd creates a fresh MaxInterstitialAd with its own listener.
 */
public class MAXInterstitialAdapter extends H_InterstitialAdapter {

  /** Declare */
  private MaxInterstitialAd interstitialAd;

  /**
   * @return String
   * <br/>
   * Retrieve the provider (To check the network in SDK)
   */
  @Override
  public String Provider() { return "MAX"; }

  /**
   * @return String
   * <br/>
   * Retrieve the placement (To check the placement in SDK)
   */
  @Override
  public String Placement() { return "INTER"; }

  /**
   * @return boolean <br/>
   * Returns the boolean to check if Interstitial is loaded
   */
  @Override
  public boolean isReady() {
    // Null before the first load and after a show, so isReady is false in both cases.
    if(interstitialAd != null) {
      return interstitialAd.isReady();
    }
    return false;
  }

  /** Override onDestroy, onResume & onPause for Interstitial Ad Callbacks */
  @Override
  public void onDestroy() { }

  @Override
  public void onResume() { }

  @Override
  public void onPause() { }

  /**
   * Load the Interstitial Ads<br/>
   * @param context Activity Context of current activity
   */
  @Override
  public void loadAd(Context context) {

      // Returns silently without calling mLoadListener when the SDK was never initialised.
      if (!MaxInit.isInited) {
          return;
      }

      if (StaticConstant.testAds) {
          interstitialAd = new MaxInterstitialAd(StaticConstant.ApplovinInterstitial_ID);
      } else {
          interstitialAd = new MaxInterstitialAd(StaticConstant.ApplovinInterstitial_ID);
      }

    interstitialAd.setListener(new MaxAdListener() {

      @Override
      public void onAdLoaded(MaxAd ad) {
        // Cancels the pending timeout so it cannot report a failure after this success.
        timeoutHandler.removeMessages(MESSAGE_TAG);
        mLoadListener.onAdLoaded();
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Reports a failure only if the timeout has not fired yet, avoiding a second report for
        // the same load.
        if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
          timeoutHandler.removeMessages(MESSAGE_TAG);
          mLoadListener.onAdFail("errorCode:" + error.getMessage());
        }
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
        mInterstitialListener.onInterstitialAdShow();
      }

      @Override
      public void onAdHidden(MaxAd ad) {
          mInterstitialListener.onInterstitialAdClose();
      }


      @Override
      public void onAdClicked(MaxAd ad) {
        mInterstitialListener.onInterstitialAdClicked();
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failure to show ends the ad as a close does, so the caller goes on.
        mInterstitialListener.onInterstitialAdClose();
      }
    });

    interstitialAd.loadAd();
  }

  @Override
  public void showAd(Activity activity) {
    if (interstitialAd != null && interstitialAd.isReady()) {
      interstitialAd.showAd(activity);
      // Dropped after showing, so isReady stays false until the next loadAd.
      interstitialAd = null;
    }
  }

}
