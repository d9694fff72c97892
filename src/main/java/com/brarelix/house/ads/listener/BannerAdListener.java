package com.brarelix.house.ads.listener;

import android.view.View;

/**
 * Load events of a house banner.
 */
public interface BannerAdListener {

    void onAdLoaded();

    void onAdLoadFailed(Exception exception);

    /**
     * When set, a tap on the banner's call-to-action goes here instead of opening the store.
     */
    interface CallToActionListener {
        void onCallToActionClicked(View view);
    }
}
