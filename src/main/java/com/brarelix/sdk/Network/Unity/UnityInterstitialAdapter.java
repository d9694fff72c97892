/*
 * Loads and shows the Unity interstitial placement "interstitialAndroid" through the static
 * UnityAds API. loadAd clears interReady, checks UnityInit.isInited and requests a load. Its
 * callback sets interReady and notifies mLoadListener. showAd acts only when interReady is true
 * and forwards show events to mInterstitialListener. The lifecycle methods do nothing because no
 * view is held.
 */
package com.brarelix.sdk.Network.Unity;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAdapter extends H_InterstitialAdapter {
  /**
   * True only between a successful load and the next showAd or loadAd.
   */
  private boolean interReady = false;

  @Override
  public String Placement() {
    return "INTER";
  }

  @Override
  public String Provider() {
    return "UNITY";
  }

  @Override
  public boolean isReady() {
    return interReady;
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void loadAd(Context context) {
    interReady = false;

    // As in the banner adapter, "not inited" is reported only while the timeout message is still
    // queued.
    if (!UnityInit.isInited) {
      if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
        timeoutHandler.removeMessages(MESSAGE_TAG);
        mLoadListener.onAdFail("errorCode:not inited");
      }
      return;
    }

    UnityAds.load("interstitialAndroid", new IUnityAdsLoadListener() {
      @Override
      public void onUnityAdsAdLoaded(String placementId) {
        // The callbacks check placementId, so events for any other placement are ignored.
        if (placementId.equals("interstitialAndroid")) {
          interReady = true;
          timeoutHandler.removeMessages(MESSAGE_TAG);
          mLoadListener.onAdLoaded();
        }
      }

      @Override
      public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        if (placementId.equals("interstitialAndroid")) {
          interReady = false;
          // A failure after the timeout has already fired is dropped rather than reported twice.
          if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
            timeoutHandler.removeMessages(MESSAGE_TAG);
            mLoadListener.onAdFail("errorCode:" + message);
          }
        }
      }
    });
  }

  @Override
  public void showAd(Activity activity) {
    if (interReady) {
      // Cleared before showing, so each load is shown at most once and isReady is false while the
      // ad is up.
      interReady = false;
      UnityAds.show(activity, "interstitialAndroid", new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
          // A failure to show ends the ad as a close does, so the caller goes on.
          if (placementId.equals("interstitialAndroid")) {
            mInterstitialListener.onInterstitialAdClose();
          }
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
          if (placementId.equals("interstitialAndroid")) {
            mInterstitialListener.onInterstitialAdShow();
          }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
          if (placementId.equals("interstitialAndroid")) {
            mInterstitialListener.onInterstitialAdClicked();
          }
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
          // Every completion state, skipped or completed, ends as a close.
          if (placementId.equals("interstitialAndroid")) {
            mInterstitialListener.onInterstitialAdClose();
          }
        }
      });
    }
  }
}
