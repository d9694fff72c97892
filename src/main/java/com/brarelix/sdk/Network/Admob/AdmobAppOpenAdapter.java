/*
 * Loads and shows a single AdMob app-open ad, keeping at most one ad and one load in flight.
 * loadAd requests an ad with the unit ID and orientation from StaticConstant, then stores the
 * result and its load time. showAd displays the ad only while it is under four hours old. After a
 * dismissal, a failed show or a stale ad, the held ad is dropped and loadAd runs again, so callers
 * need one initial loadAd followed by showAd calls. Show times are written to the shared
 * StaticConstant.lastShowAppOpenAdmob field.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Targeter.Targeter;

import java.util.Date;

import timber.log.Timber;

public class AdmobAppOpenAdapter {

    private final String TAG = "ADMOB APPOPEN";

    private AppOpenAd appOpenAd = null;
    /**
     * Milliseconds since the epoch of the last successful load; stays 0 until an ad loads.
     */
    private long loadTime = 0;
    /**
     * Set before a request and cleared in both load callbacks, so loadAd calls made while a
     * request is pending return without loading.
     */
    private boolean isLoadingAd;

    private boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * With numHours 4 the limit is 14,400,000 ms, so an ad loaded 3.5 hours ago (12,600,000 ms)
     * still passes.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public AdmobAppOpenAdapter() {
        // Construction counts as a show, stamping the shared last-show time with the current time.
        StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
    }

    /**
     * Only checks that an ad is held; unlike showAd, it ignores the four-hour age limit.
     */
    public boolean isReady() {
        return appOpenAd != null;
    }

    public void loadAd(Context context) {
        // Without a configured unit ID, nothing is requested.
        if (StaticConstant.AdmobAppOpen_ID == null || StaticConstant.AdmobAppOpen_ID.equals("")) {
            return;
        }

        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        isLoadingAd = true;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                Timber.d("%s onAppOpenAdLoad", TAG);
                isLoadingAd = false;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Timber.d("%s onAppOpenAdFail", TAG);
                isLoadingAd = false;
            }
        };
        // Orientation 2 is landscape, 1 is portrait
        if (StaticConstant.testAds) {
            if (StaticConstant.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppOpenAd.load(context, "ca-app-pub-3940256099942544/3419835294", Targeter.AdmobGetRequest(context), 2, loadCallback);
            } else {
                AppOpenAd.load(context, "ca-app-pub-3940256099942544/3419835294", Targeter.AdmobGetRequest(context), 1, loadCallback);
            }
        } else if (StaticConstant.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppOpenAd.load(context, StaticConstant.AdmobAppOpen_ID, Targeter.AdmobGetRequest(context), 2, loadCallback);
        } else {
            AppOpenAd.load(context, StaticConstant.AdmobAppOpen_ID, Targeter.AdmobGetRequest(context), 1, loadCallback);
        }
    }

    public void showAd(final Activity activity) {
        if (isAdAvailable()) {
            // The show time is stamped before show is called, so it is recorded even if showing
            // then fails.
            StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    appOpenAd = null;
                    Timber.d("%s onAppOpenAdClose", TAG);
                    // Reloading here keeps an ad ready for the next showAd call.
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The ad that failed is not shown again; the next one is loaded.
                    appOpenAd = null;
                    Timber.d("%s onAppOpenAdFailed Show", TAG);
                    loadAd(activity);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Timber.d("%s onAppOpenAdImpression", TAG);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Timber.d("%s onAppOpenAdShow", TAG);
                }
            });
            appOpenAd.show(activity);
        } else {
            // An ad held past its four hours is dropped, and a fresh one is loaded.
            appOpenAd = null;
            loadAd(activity);
        }
    }
}
