// Stand-in for the Unity Ads SDK, not the SDK.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private final String placementId;
    private Listener listener;

    public interface Listener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        final Listener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the listener still set (not replaced, not destroyed) hears the answer.
            if (l == null || l != listener) return;
            if (placementId != null && !placementId.isEmpty()) {
                l.onBannerLoaded(this);
            } else {
                l.onBannerFailedToLoad(this, new BannerErrorInfo("Placement id is empty"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
