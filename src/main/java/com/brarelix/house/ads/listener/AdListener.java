package com.brarelix.house.ads.listener;

/**
 * Events of a house interstitial, video or cross-promo dialog.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdLoadFailed(String message);

    void onAdShown();

    void onAdClosed();

    void onApplicationLeft();
}
