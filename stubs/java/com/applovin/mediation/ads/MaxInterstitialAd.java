// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener l = listener;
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
     * Posts displayed and then hidden at once, with nothing drawn; the real SDK shows a
     * full-screen ad and reports hidden only when the user closes it.
     */
    public void showAd(Activity activity) {
        if (!ready) return;
        ready = false;
        final MaxAdListener l = listener;
        final MaxAd ad = new MaxAd();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> l.onAdDisplayed(ad));
        handler.post(() -> l.onAdHidden(ad));
    }
}
