/*
 * Loads and shows StartApp interstitials. Each loadAd creates a new StartAppAd in AUTOMATIC mode.
 * Its load callbacks clear the pending timeout message and report to the inherited load listener.
 * showAd runs only on a ready ad, forwards display events to the interstitial listener, then drops
 * the ad so a fresh load is needed. Pause and resume are passed to the current ad.
 */
package com.brarelix.sdk.Network.StartApp;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppInterstitialAdapter extends H_InterstitialAdapter {

    private StartAppAd interstitialAd;

    @Override
    public String Placement() {
        return "INTER";
    }

    @Override
    public String Provider() {
        return "STARTAPP";
    }

    @Override
    public void loadAd(Context context) {

        // Fails fast when the SDK was not started, reporting only if the timeout message is still
        // queued.
        if (!StartAppInit.isInitStartApp) {

            if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdFail("errorCode:not inited");
            }
            return;

        }

        // A new instance per load replaces any earlier one, so isReady and showAd always see the
        // latest load.
        interstitialAd = new StartAppAd(context);

        interstitialAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                // Same guard as the init check: one failure report per pending timeout.
                if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode:" + ad.getErrorMessage());
                }
            }
        });
    }

    @Override
    public boolean isReady() {

        // False when nothing was loaded or after showAd cleared the field.
        if (interstitialAd != null) return interstitialAd.isReady();
        else return false;
    }


    @Override
    public void showAd(Activity activity) {

        // An ad that is not ready is skipped silently with no listener call, so the caller gets no
        // close event.
        if (interstitialAd != null && interstitialAd.isReady()) {

            interstitialAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {

                    mInterstitialListener.onInterstitialAdClose();
                }

                @Override
                public void adDisplayed(Ad ad) {

                    mInterstitialListener.onInterstitialAdShow();
                }

                @Override
                public void adClicked(Ad ad) {

                    mInterstitialListener.onInterstitialAdClicked();
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A failure to show ends the ad as a close does, so the caller goes on.
                    mInterstitialListener.onInterstitialAdClose();
                }
            });
            // Cleared right after the show call, so one load gives at most one show; the display
            // listener keeps reporting through mInterstitialListener.
            interstitialAd = null;

        }

    }

    @Override
    public void onResume() {
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }
    }

    @Override
    public void onPause() {
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }
    }

    @Override
    public void onDestroy() {

    }

}
