/*
 * Receives a banner adapter's show, click and close events.
 */
package com.brarelix.sdk.adapter.banner;

public interface H_BannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
