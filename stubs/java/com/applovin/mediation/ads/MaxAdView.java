// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId) {
        super(currentApplication());
        this.adUnitId = adUnitId;
    }

    /**
     * The caller gives no Context, so the view is built on the running application's.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdViewAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the listener still set (not replaced, not destroyed) hears the answer.
            if (l == null || l != listener) return;
            if (adUnitId != null && !adUnitId.isEmpty()) {
                l.onAdLoaded(new MaxAd());
            } else {
                l.onAdLoadFailed(adUnitId, new MaxError("Ad unit id is empty"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
