/*
 * Receives a rewarded adapter's events: reward earned, click, close, show, and playback start, end
 * or failure.
 */
package com.brarelix.sdk.adapter.reward;

public interface H_RewardEventListener {
    void onReward();

    void onRewardAdClicked();

    void onRewardAdClosed();

    void onRewardAdPlayEnd();

    void onRewardAdPlayFailed(String message);

    void onRewardAdPlayStart();

    void onRewardAdShow();
}
