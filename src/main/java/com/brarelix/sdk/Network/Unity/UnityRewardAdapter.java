/*
 * Loads and shows the Unity rewarded placement "rewardedVideoAndroid" in the same way as the
 * interstitial adapter. It differs in how a show ends. A failure to show goes to
 * onRewardAdPlayFailed instead of a close. A completed show grants the reward before reporting the
 * ad closed.
 */
package com.brarelix.sdk.Network.Unity;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.adapter.reward.H_RewardAdapter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardAdapter extends H_RewardAdapter {
  /**
   * True only between a successful load and the next showAd or loadAd.
   */
  private boolean rewardReady = false;

  @Override
  public String Placement() {
    return "REWARD";
  }

  @Override
  public String Provider() {
    return "UNITY";
  }

  @Override
  public boolean isReady() {
    return rewardReady;
  }

  @Override
  public void loadAd(Context context) {
    rewardReady = false;
    // Without Unity initialized, a failure is reported only if the timeout message is still
    // queued, and it is removed so the failure is delivered once.
    if (!UnityInit.isInited) {
      if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
        timeoutHandler.removeMessages(MESSAGE_TAG);
        mLoadListener.onAdFail("errorCode:not inited");
      }
      return;
    }

    UnityAds.load("rewardedVideoAndroid", new IUnityAdsLoadListener() {
      @Override
      public void onUnityAdsAdLoaded(String placementId) {
        // Events for other placements are ignored.
        if (placementId.equals("rewardedVideoAndroid")) {
          rewardReady = true;
          timeoutHandler.removeMessages(MESSAGE_TAG);
          mLoadListener.onAdLoaded();
        }
      }

      @Override
      public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        if (placementId.equals("rewardedVideoAndroid")) {
          rewardReady = false;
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
    if (rewardReady) {
      // Cleared before showing so the same load cannot be shown twice.
      rewardReady = false;
      UnityAds.show(activity, "rewardedVideoAndroid", new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
          if (placementId.equals("rewardedVideoAndroid")) {
            // The SDK's message text is passed on after a fixed prefix.
            mRewardListener.onRewardAdPlayFailed("onRewardAdFailedToShow, code: " + message);
          }
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
          if (placementId.equals("rewardedVideoAndroid")) {
            mRewardListener.onRewardAdShow();
          }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
          if (placementId.equals("rewardedVideoAndroid")) {
            mRewardListener.onRewardAdClicked();
          }
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
          if (placementId.equals("rewardedVideoAndroid")) {
            // Only a COMPLETED state grants the reward; a skipped ad still reports closed, with no
            // reward.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
              mRewardListener.onReward();
            }
            mRewardListener.onRewardAdClosed();
          }
        }
      });
    }
  }
}
