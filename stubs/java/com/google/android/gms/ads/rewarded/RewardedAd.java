// Stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    /**
     * Any non-empty id loads; nothing is fetched.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                loadCallback.onAdLoaded(new RewardedAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("Ad unit id is empty"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback c = callback;
        Handler handler = new Handler(Looper.getMainLooper());
        if (c != null) {
            handler.post(c::onAdShowedFullScreenContent);
            handler.post(c::onAdImpression);
        }
        // The reward is granted at once, even with no callback set, not after the user watches the
        // ad.
        handler.post(() -> rewardListener.onUserEarnedReward(new RewardItem()));
        if (c != null) {
            handler.post(c::onAdDismissedFullScreenContent);
        }
    }
}
