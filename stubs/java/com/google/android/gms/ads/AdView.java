// Stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No request is sent, so any non-empty unit id loads, whereas the real view fetches an ad over
     * the network.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        final String unitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the listener still set (not replaced, not destroyed) hears the answer.
            if (listener == null || listener != adListener) return;
            if (unitId != null && !unitId.isEmpty()) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError("Ad unit id is empty"));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
