package com.brarelix.sdk.Network.AppLovinMAX;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.sdk.adapter.reward.H_RewardAdapter;

/**
 * Rewarded adapter; the ad object comes from MaxRewardedAd.getInstance per ad unit and gets a new
 * listener on each load.
 */
public class MAXRewardAdapter extends H_RewardAdapter {

  /** Declare */
  private MaxRewardedAd rewardAd;

  /**
   * @return String <br/>
   * Retrieve the provider (To check the network in SDK)
   */
  @Override
  public String Provider() {
    return "MAX";
  }

  /**
   * @return String
   * <br/>
   * Retrieve the placement (To check the placement in SDK)
   */
  @Override
  public String Placement() { return "REWARD"; }

  /**
   * @return boolean <br/>
   * Returns the boolean to check if Reward is loaded
   */
  @Override
  public boolean isReady() {
    if(rewardAd != null) {
      return rewardAd.isReady();
    }
    return false;
  }

  /**
   * Load the Rewarded Ads
   * @param context Activity Context of current activity
   */
  @Override
  public void loadAd(Context context) {

    // Returns silently without calling mLoadListener when the SDK was never initialised.
    if (!MaxInit.isInited) {
      return;
    }

    // Create the Reward object
    rewardAd = MaxRewardedAd.getInstance(StaticConstant.ApplovinReward_ID);

    // Setting the listener again replaces the one from the previous load.
    rewardAd.setListener(new MaxRewardedAdListener() {

      @Override
      public void onUserRewarded(MaxAd ad, MaxReward reward) {
        mRewardListener.onReward();
        // Called when a user meets the conditions to receive a reward from a rewarded video.
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
        timeoutHandler.removeMessages(MESSAGE_TAG);
        mLoadListener.onAdLoaded();
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
        mRewardListener.onRewardAdShow();
      }

      @Override
      public void onAdHidden(MaxAd ad) {
        mRewardListener.onRewardAdClosed();
      }

      @Override
      public void onAdClicked(MaxAd ad) {
        mRewardListener.onRewardAdClicked();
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
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Show failures go to the reward listener so the caller can react without waiting for a
        // reward.
        mRewardListener.onRewardAdPlayFailed("onRewardAdFailedToShow, code: " + error.getMessage());
      }
    });

    rewardAd.loadAd();

  }

  @Override
  public void showAd(Activity activity) {
      if (rewardAd != null && rewardAd.isReady()) {
          rewardAd.showAd(activity);
          // Dropped after showing; isReady stays false until loadAd runs again.
          rewardAd = null;
      }
  }
}
