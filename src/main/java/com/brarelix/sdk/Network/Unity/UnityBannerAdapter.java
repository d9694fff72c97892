/*
 * Wraps a Unity BannerView behind the H_BannerAdapter contract. loadAd runs only once
 * UnityInit.isInited is true; it builds the view on first use through init, then calls load on it.
 * init picks a size from StaticConstant.typeBanner and attaches a listener that sets isLoaded and
 * reports to mLoadListener and mBannerListener. destroy and onPause drop the view and clear
 * isLoaded, so the next loadAd builds a fresh view; onDestroy drops the view but leaves isLoaded
 * unchanged.
 */
package com.brarelix.sdk.Network.Unity;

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
import com.brarelix.sdk.adapter.banner.H_BannerAdapter;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBannerAdapter extends H_BannerAdapter {
    /**
     * Set true only by the load callback; cleared by loadAd, a load failure, destroy and onPause.
     * isReady returns it.
     */
    private boolean isLoaded = false;

    private BannerView bannerUnity;

    @Override
    public String Placement() {
        return "BANNER";
    }

    @Override
    public String Provider() {
        return "UNITY";
    }

    @Override
    public void destroy() {
        if (bannerUnity != null) bannerUnity.destroy();
        bannerUnity = null;
        isLoaded = false;
    }

    @Override
    public View getBannerView() {
        return bannerUnity;
    }

    @Override
    public boolean isReady() {
        return isLoaded;
    }

    @Override
    public void onDestroy() {
        if (bannerUnity != null) bannerUnity.destroy();
        bannerUnity = null;
    }

    @Override
    public void onPause() {
        if (bannerUnity != null) bannerUnity.destroy();
        bannerUnity = null;
        isLoaded = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void loadAd(Context context) {
        isLoaded = false;
        // Without Unity initialized, a failure is reported only while a MESSAGE_TAG message is
        // still queued; removing it first means the failure is delivered once. Otherwise the call
        // just returns.
        if (!UnityInit.isInited) {
            if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdFail("errorCode:not inited");
            }
            return;
        }
        // The first load needs an Activity as context; the same view is reused by later loads
        // until it is destroyed.
        if (bannerUnity == null) init((Activity) context);
        bannerUnity.load();
    }

    private UnityBannerSize GetAdSizeCustomHeight(Activity mActivity) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;

        // Screen height in dp times sizeCustomHeightBanner gives the banner height, truncated to
        // int: 1920 px at density 3 is 640 dp, and a factor of 0.1 gives 64 dp. The width is the
        // standard banner width.
        float adHeightDp = heightPixels / density;

        return new UnityBannerSize(AdSize.BANNER.getWidth(), ((int) (adHeightDp * Constant_Pref.sizeCustomHeightBanner)));
    }

    private UnityBannerSize getBannerSize(Context context) {
        switch (StaticConstant.typeBanner) {
            case BANNER:
                // A factor of 0 selects the fixed 320x50 size instead of a screen-relative height.
                if (Constant_Pref.sizeCustomHeightBanner == 0f) {
                    return new UnityBannerSize(320, 50);
                } else {
                    return GetAdSizeCustomHeight((Activity) context);
                }
            case MEDIUM_BANNER:
                return new UnityBannerSize(300, 250);
            case SMART_BANNER:
                return UnityBannerSize.getDynamicSize(context);
            // Any other typeBanner value yields null as the size.
            default:
                return null;
        }
    }

    private void init(Activity activity) {
        UnityBannerSize unityBannerSize = getBannerSize(activity);
        bannerUnity = new BannerView(activity, "bannerAndroid", unityBannerSize);
        bannerUnity.setListener(new BannerView.Listener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {
                isLoaded = true;
                // Removing the queued MESSAGE_TAG message on success keeps the timeout from also
                // reporting this load.
                timeoutHandler.removeMessages(MESSAGE_TAG);
                mLoadListener.onAdLoaded();
            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {
                mBannerListener.onBannerAdClicked();
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                isLoaded = false;
                // A failure is passed on only while the timeout message is still queued, so a load
                // that already timed out is not reported twice.
                if (timeoutHandler != null && timeoutHandler.hasMessages(MESSAGE_TAG)) {
                    timeoutHandler.removeMessages(MESSAGE_TAG);
                    mLoadListener.onAdFail("errorCode: " + errorInfo.errorMessage);
                }
            }
        });

        try {
            // Set layout params for the banner's layout
            int height = AppLovinSdkUtils.dpToPx(activity, unityBannerSize.getHeight());
            // Both dp sizes become pixels for the layout params; any exception here is swallowed
            // and the view keeps its default layout.
            int width = AppLovinSdkUtils.dpToPx(activity, unityBannerSize.getWidth());
            bannerUnity.setLayoutParams(new FrameLayout.LayoutParams(
                    width,
                    height,
                    PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner)));
        } catch (Exception ignore) {
        }
    }
}
