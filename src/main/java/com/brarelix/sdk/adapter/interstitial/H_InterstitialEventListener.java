/*
 * Receives an interstitial adapter's show, close and click events.
 */
package com.brarelix.sdk.adapter.interstitial;

public interface H_InterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdClicked();
}
