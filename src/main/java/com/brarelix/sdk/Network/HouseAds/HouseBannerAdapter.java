/*
 * Adapts a HouseBanner view to the H_BannerAdapter contract so the SDK can load and display a
 * house banner. loadAd keeps the context, builds the view through init only when none exists, and
 * wires two listeners before starting the load. Load results cancel the base class timeout message
 * and go to mLoadListener, while show, click and close events go to mBannerListener. destroy tears
 * everything down, so the next loadAd rebuilds the view from the context it is given.
 */
package com.brarelix.sdk.Network.HouseAds;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Unity.PluginUtils;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.Network.HouseAds.Ads.HouseBanner;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.banner.H_BannerAdapter;
import com.brarelix.sdk.adapter.banner.H_BannerEventListener;

/**
 * Holds one banner view that is reused across loads, plus an isLoaded flag that isReady reports.
 */
public class HouseBannerAdapter extends H_BannerAdapter {

    private final Handler handlerLoad = new Handler(Looper.getMainLooper());
    private Runnable runnable = null;
    private HouseBanner bannerView;
    private Context context;
    private boolean isLoaded;

    /**
     * Creates the view only when a context is set, then sizes it from the global
     * StaticConstant.typeBanner and places it by StaticConstant.positionBanner. If typeBanner
     * matches none of the three cases, the view keeps its default layout params.
     */
    private void init() {
        if (context != null){
            bannerView = new HouseBanner(context);
            bannerView.setBackgroundColor(Color.WHITE);
            boolean isTablet = AppLovinSdkUtils.isTablet(context);
            // The medium banner is a fixed 300 by 250 dp and the standard banner a fixed 320 by 50
            // dp, both converted to pixels for the device.
            if (StaticConstant.typeBanner == TypeBanner.MEDIUM_BANNER){
                int height = AppLovinSdkUtils.dpToPx(context, 250);
                int width = AppLovinSdkUtils.dpToPx(context, 300);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height,
                        PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
                bannerView.setLayoutParams(layoutParams);
            }
            if (StaticConstant.typeBanner == TypeBanner.BANNER){
                int height = AppLovinSdkUtils.dpToPx(context, 50);
                int width = AppLovinSdkUtils.dpToPx(context, 320);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height,
                        PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
                bannerView.setLayoutParams(layoutParams);
            }
            // The smart banner fills the parent's width, and its height is 90 dp on tablets and 50
            // dp otherwise.
            if (StaticConstant.typeBanner == TypeBanner.SMART_BANNER){
                int height = AppLovinSdkUtils.dpToPx(context, isTablet ? 90 : 50);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height,
                        PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
                bannerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public String Provider() {
        return "HOUSE";
    }

    @Override
    public String Placement() {
        return "BANNER";
    }

    /**
     * Performs the full teardown: it hides the view before releasing it, clears isLoaded so
     * isReady returns false, and drops the context.
     */
    @Override
    public void destroy() {
        if (runnable != null) {
            handlerLoad.removeCallbacksAndMessages(runnable);
            runnable = null;
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            bannerView.release();
            bannerView = null;
        }
        isLoaded = false;
        context = null;
    }

    @Override
    public void onDestroy() {
        if (runnable != null) {
            handlerLoad.removeCallbacks(runnable);
            runnable = null;
        }
    }

    @Override
    public void onPause() {
        if (runnable != null) {
            handlerLoad.removeCallbacks(runnable);
            runnable = null;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return isLoaded;
    }

    @Override
    public void loadAd(Context context) {
        this.context = context;
        // The view is built only on the first load or after destroy; later loads reuse it and only
        // replace its listeners.
        if (bannerView == null) init();
        // Cleared before each load so isReady stays false while a reload is in progress.
        isLoaded = false;
        bannerView.setBannerLoadListener(new H_AdLoadListener() {
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                // Removing MESSAGE_TAG cancels the pending timeout, so the base class will not
                // report a timeout after this success.
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();
            }

            @Override
            public void onAdFail(String e) {
                // A failure is reported only while the timeout message is still pending. A failure
                // that arrives after a timeout or after a success is dropped, so the caller never
                // gets a second result for one load.
                if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode: " + e);
                }
            }
        });
        bannerView.setBannerEventListener(new H_BannerEventListener() {
            @Override
            public void onBannerAdShow() {
                mBannerListener.onBannerAdShow();
            }

            @Override
            public void onBannerAdClicked() {
                mBannerListener.onBannerAdClicked();
            }

            @Override
            public void onBannerAdClose() {
                mBannerListener.onBannerAdClose();
            }

        });

        // Starts the load only after both listeners are set, so every callback has a place to go.
        bannerView.loadAds();
    }

}
