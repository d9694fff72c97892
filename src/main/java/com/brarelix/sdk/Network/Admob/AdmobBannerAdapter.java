/*
 * Wraps an AdMob AdView as a banner adapter: loadAd builds the view once, sizing it from
 * StaticConstant.typeBanner and the screen metrics, then attaches a listener that forwards clicks,
 * closes and impressions to the banner listener and load results to the load listener. Load
 * outcomes are tied to the base class timeout: success clears it, and a load failure is reported
 * only while the timeout message is still pending, so the listener hears at most one failure per
 * load. isLoaded tracks whether the last request succeeded, and destroy drops the view so the next
 * loadAd rebuilds it.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Targeter.Targeter;
import com.brarelix.house.ads.Unity.PluginUtils;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.adapter.banner.H_BannerAdapter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import timber.log.Timber;

public class AdmobBannerAdapter extends H_BannerAdapter {
    private final String Provider = "ADMOB";
    private final String Placement = "BANNER";
    private final String TAG = "ADMOBBANNER";

    private AdView bannerView;
    private boolean isLoaded;

    @Override
    public String Provider() {
        return this.Provider;
    }

    @Override
    public String Placement() {
        return this.Placement;
    }

    /**
     * Adaptive width is the screen width in dp, for example 1080 px at density 2.625 gives 411 dp,
     * which the SDK turns into an anchored adaptive size for the current orientation.
     */
    private AdSize GetAdSize(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,width);
    }

    /**
     * Keeps the standard banner width and sets the height to a share of the screen height in dp,
     * truncated: a 2340 px screen at density 3.0 is 780 dp, so a factor of 0.1 would give 78 dp.
     */
    private AdSize GetAdSizeCustomHeight(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;
        float widthDp = AdSize.BANNER.getWidth();

        float heightDp = heightPixels / density;
        int heightDpCustom = (int) (heightDp * Constant_Pref.sizeCustomHeightBanner);

        return new AdSize((int) widthDp,heightDpCustom);
    }

    /**
     * Runs the size read on the UI thread and blocks until it finishes; when called from the UI
     * thread itself, runOnUiThread runs the task at once so get does not wait. Returns -1 when the
     * wait is interrupted or the read throws.
     */
    private int getHeightInPixels(Activity activity) {
        FutureTask<Integer> futureTask = new FutureTask<>(() -> bannerView.getAdSize().getHeightInPixels(activity));
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (InterruptedException e) {
            Timber.tag(TAG).e(String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));
            return -1;
        } catch (ExecutionException e) {
            Timber.tag(TAG).e(String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));
            return -1;
        }
    }

    /**
     * Same pattern as getHeightInPixels, for the width.
     */
    private int getWidthInPixels(Activity activity) {
        FutureTask<Integer> futureTask = new FutureTask<>(() -> bannerView.getAdSize().getWidthInPixels(activity));
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (InterruptedException e) {
            Timber.tag(TAG).e(String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));
            return -1;
        } catch (ExecutionException e) {
            Timber.tag(TAG).e(String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));
            return -1;
        }
    }

    /**
     * The context must be an Activity, since the layout params below always cast it, as do the
     * custom-height and adaptive size paths.
     */
    private void init(Context context){
        bannerView = new AdView(context);

        // At most one of the three branches matches; a BANNER with a zero custom-height setting
        // keeps the fixed standard size.
        if (StaticConstant.typeBanner == TypeBanner.MEDIUM_BANNER){
            bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        if (StaticConstant.typeBanner == TypeBanner.BANNER){
            if (Constant_Pref.sizeCustomHeightBanner == 0){
                bannerView.setAdSize(AdSize.BANNER);
            } else {
                bannerView.setAdSize(GetAdSizeCustomHeight((Activity) context));
            }
        }
        if (StaticConstant.typeBanner == TypeBanner.SMART_BANNER){
            bannerView.setAdSize(GetAdSize((Activity) context));
        }

        // With testAds set, a fixed unit ID is used in place of the configured AdmobBanner_ID.
        if (!StaticConstant.testAds){
            bannerView.setAdUnitId(StaticConstant.AdmobBanner_ID);
        } else {
            bannerView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        }

        bannerView.setBackgroundColor(Color.WHITE);

        // The size must already be set above, since both pixel readers take it from
        // bannerView.getAdSize(); a -1 from them equals FrameLayout.LayoutParams.MATCH_PARENT.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                getWidthInPixels((Activity) context),
                getHeightInPixels((Activity) context),
                PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner)));
    }

    /**
     * bannerView is built only on the first call or after destroy, so later calls reuse the same
     * sized view and only swap the listener and send a new request.
     */
    @Override
    public void loadAd(Context context) {
        if (bannerView == null){
            init(context);
        }

        // Cleared before the request so isReady reports false until this request's onAdLoaded.
        isLoaded = false;

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                mBannerListener.onBannerAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mBannerListener.onBannerAdClose();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failure is passed on only if the timeout has not yet fired; removing the
                // message also stops the timeout from reporting a second failure.
                if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode: " + adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                mBannerListener.onBannerAdShow();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isLoaded = true;
                // Clearing the timeout keeps it from reporting a failure after the ad has loaded.
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        AdRequest request = Targeter.AdmobGetRequest(context);

        bannerView.loadAd(request);
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return isLoaded;
    }

    /**
     * Full teardown: nulling the view makes the next loadAd call init again, and isLoaded is
     * cleared.
     */
    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            bannerView.destroy();
            bannerView = null;
        }
        isLoaded = false;
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Unlike destroy, keeps the reference, so bannerView and isLoaded still hold the destroyed
     * view's state.
     */
    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
