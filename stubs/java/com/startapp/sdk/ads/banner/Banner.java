// Stand-in for the StartApp SDK, not the SDK.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class Banner extends FrameLayout {
    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Answers as a StartAppAd load does: success when StartAppSDK.init was given a non-empty app id.
     */
    public void loadAd() {
        new StartAppAd(getContext()).loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onReceiveAd(Banner.this);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }
}
