package com.brarelix.house.ads.Unity;

/**
 * Told when a rewarded ad closes; rewarded is true when the reward was earned.
 */
public interface UnityRewardedAdCallback {
    void onRewardedAdClosed(boolean rewarded);
}
