/*
 * Wraps a StartApp Banner view for the ad mediation layer. loadAd checks the static
 * StartAppInit.isInitStartApp flag, builds the view through init only when none exists, then asks
 * it to load. The view's listener sets isLoaded and forwards load, impression and click events to
 * the inherited listeners. getBannerView shows and returns the view. destroy and onDestroy drop
 * it, so the next load rebuilds it. StaticConstant.typeBanner and positionBanner pick the size and
 * gravity when the view is built.
 */
package com.brarelix.sdk.Network.StartApp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdSize;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Unity.PluginUtils;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.adapter.banner.H_BannerAdapter;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.unity3d.services.banners.UnityBannerSize;

public class StartAppBannerAdapter extends H_BannerAdapter {

    /**
     * Built once by init and reused across loads; set to null after a failed load or on destroy,
     * so the next loadAd builds a fresh one.
     */
    private Banner bannerView;

    /**
     * Reported by isReady; cleared at the start of each load and set only in onReceiveAd.
     */
    private boolean isLoaded;

    /**
     * Height is a share of the screen height in dp: a screen 1920 px high at density 3 is 640 dp,
     * so the result is 640 times sizeCustomHeightBanner. Width is the standard banner width.
     */
    private UnityBannerSize GetAdSizeCustomHeight(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int adHeight = (int) (outMetrics.heightPixels / density * Constant_Pref.sizeCustomHeightBanner);
        int adWidth = AdSize.BANNER.getWidth();
        return new UnityBannerSize(adWidth, adHeight);
    }

    /**
     * Creates the view with its listener, then sizes it by StaticConstant.typeBanner. A type other
     * than the three tested here leaves the view at its default size.
     */
    private void init(Context context) {

        bannerView = new Banner(context, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

                isLoaded = true;
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();

            }

            @Override
            public void onFailedToReceiveAd(View view) {

                // Dropping the view makes the next loadAd call init again rather than reuse a view
                // that failed.
                bannerView = null;
                // Failure is reported only while a MESSAGE_TAG message is still queued, so a load
                // whose pending message is already gone reports nothing here.
                if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode: ");
                }


            }


            @Override
            public void onImpression(View view) {
                mBannerListener.onBannerAdShow();

            }

            @Override
            public void onClick(View view) {
                mBannerListener.onBannerAdClicked();
            }
        });
        boolean isTablet = AppLovinSdkUtils.isTablet(context);

        if (StaticConstant.typeBanner == TypeBanner.MEDIUM_BANNER) {
            bannerView.setMinimumHeight(250);
            bannerView.setMinimumWidth(300);
        }

        if (StaticConstant.typeBanner == TypeBanner.BANNER) {

            // A zero custom height selects the fixed 320x50 dp banner; any other value sizes it
            // from the screen height.
            if (Constant_Pref.sizeCustomHeightBanner == 0) {
                bannerView.setMinimumHeight(50);
                bannerView.setMinimumWidth(320);
                int  heightPx= AppLovinSdkUtils.dpToPx(context,50);
                int  widthPx= AppLovinSdkUtils.dpToPx(context,320);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx, PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
                bannerView.setLayoutParams(params);
            } else {

                // The cast assumes the context passed to loadAd is an Activity whenever a custom
                // height is set.
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                int adHeight = (int) (outMetrics.heightPixels / density * Constant_Pref.sizeCustomHeightBanner);
                int adWidth = AdSize.BANNER.getWidth();

                bannerView.setMinimumHeight(adHeight);
                bannerView.setMinimumWidth(adWidth);
                // The same dp height as adHeight, converted to pixels for the layout; at density 3
                // a 64 dp height becomes 192 px.
                int heightPx= AppLovinSdkUtils.dpToPx(context,(int) (outMetrics.heightPixels / density * Constant_Pref.sizeCustomHeightBanner));
                int widthPx= AppLovinSdkUtils.dpToPx(context,AdSize.BANNER.getWidth());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx, PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
                bannerView.setLayoutParams(params);
            }

        }

        if(StaticConstant.typeBanner==TypeBanner.SMART_BANNER){
            // Tablets get a 90 dp strip and phones a 50 dp one, as AppLovinSdkUtils judges the
            // device.
            int heightPx = AppLovinSdkUtils.dpToPx(context, isTablet ? 90 : 50);
            bannerView.setMinimumHeight(heightPx);
        }

        if (StaticConstant.typeBanner == TypeBanner.MEDIUM_BANNER) {
            int heightPx= AppLovinSdkUtils.dpToPx(context,250);
            int widthPx= AppLovinSdkUtils.dpToPx(context, 300);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx, PluginUtils.getLayoutGravityForPositionCode( StaticConstant.positionBanner));
            bannerView.setLayoutParams(params);
        }

        if(StaticConstant.typeBanner==TypeBanner.SMART_BANNER){
            int heightPx = AppLovinSdkUtils.dpToPx(context, isTablet ? 90 : 50);
            // Smart banners span the parent's full width, with only the height fixed.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, PluginUtils.getLayoutGravityForPositionCode( StaticConstant.positionBanner));
            bannerView.setLayoutParams(params);


        }

    }

    @Override
    public String Provider() {
        return "STARTAPP";
    }

    @Override
    public String Placement() {
        return "BANNER";
    }

    @Override
    public void loadAd(Context context) {

        // Without SDK init, the load fails at once, but only while the timeout message is pending,
        // and no view is built.
        if (!StartAppInit.isInitStartApp) {

            if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdFail("errorCode:not inited");
            }
            return;

        }

        // Reset before loading so isReady stays false until this load's onReceiveAd.
        isLoaded = false;

        if (bannerView == null) init(context);


        bannerView.loadAd();

    }


    @Override
    public View getBannerView() {

        // showBanner is called on every fetch; the result is null if no view was built or it was
        // dropped after a failure.
        if (bannerView != null) bannerView.showBanner();
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return isLoaded;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void destroy() {

        if (bannerView != null) {

            bannerView.removeAllViews();

            bannerView = null;
        }


        isLoaded = false;
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {

            bannerView.removeAllViews();

            bannerView = null;
        }
        isLoaded = false;
    }


}
