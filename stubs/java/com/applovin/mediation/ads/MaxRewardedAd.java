// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * One instance per ad unit id.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxRewardedAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                ready = true;
                l.onAdLoaded(new MaxAd());
            } else {
                l.onAdLoadFailed(adUnitId, new MaxError("Ad unit id is empty"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Every show posts a reward and a hide right away, with nothing on screen; the real SDK
     * rewards only when the ad's reward condition is met.
     */
    public void showAd(Activity activity) {
        if (!ready) return;
        ready = false;
        final MaxRewardedAdListener l = listener;
        final MaxAd ad = new MaxAd();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> l.onAdDisplayed(ad));
        handler.post(() -> l.onUserRewarded(ad, new MaxReward()));
        handler.post(() -> l.onAdHidden(ad));
    }
}
