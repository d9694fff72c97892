package com.brarelix.sdk.adapter.banner;

/**
 * Outcome of one load: onAdLoaded or onAdFail.
 */
public interface H_AdLoadListener {
    void onAdLoaded();

    void onAdFail(String message);
}
