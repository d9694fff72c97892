package com.brarelix.sdk.Network.AppLovinMAX;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdSize;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.Unity.PluginUtils;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.adapter.banner.H_BannerAdapter;

/**
 * Wraps a single MaxAdView as a banner adapter. The view is sized once in init and reused across
 * loads until destroy.
 */
public class MAXBannerAdapter extends H_BannerAdapter {

  /** Declare */
  private MaxAdView bannerView;
  private boolean isLoaded;

  /**
   * Initialise the Banner Ads
   */
  private void init(Context context) {
    /** Banner Object */
    bannerView = new MaxAdView(StaticConstant.ApplovinBanner_ID);

    // Only the SMART_BANNER branch reads this flag.
    boolean isTablet = AppLovinSdkUtils.isTablet(context);

    // The branches are independent ifs. A typeBanner matching none of them leaves the view with no
    // layout params.
    if (StaticConstant.typeBanner == TypeBanner.BANNER) {
      // A custom height of 0 means none was set, so the plain banner gets the standard 320x50 dp.
      if (Constant_Pref.sizeCustomHeightBanner == 0) {
        int heightBanner = AppLovinSdkUtils.dpToPx(context, 50);
        int widthBanner = AppLovinSdkUtils.dpToPx(context, 320);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (widthBanner, heightBanner,
                        PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
        bannerView.setLayoutParams(params);
      } else {
        // The context must be an Activity here, otherwise the cast throws.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The banner height in dp: screen height in dp scaled by
        // sizeCustomHeightBanner. For example, 1920 px at density 3.0 gives 640 dp before scaling.
        int heightDp =
                (int) ((outMetrics.heightPixels / density) * Constant_Pref.sizeCustomHeightBanner);

        int heightBanner = AppLovinSdkUtils.dpToPx(context, heightDp);
        // The width is fixed to the standard banner width (320 dp), whatever the custom height.
        int widthBanner = AppLovinSdkUtils.dpToPx(context, AdSize.BANNER.getWidth());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (widthBanner, heightBanner,
                        PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
        bannerView.setLayoutParams(params);
      }
    }

    if (StaticConstant.typeBanner == TypeBanner.MEDIUM_BANNER) {
      int heightBanner = AppLovinSdkUtils.dpToPx(context, 250);
      int widthBanner = AppLovinSdkUtils.dpToPx(context, 300);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
              (widthBanner, heightBanner,
                      PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
      bannerView.setLayoutParams(params);
    }

    if (StaticConstant.typeBanner == TypeBanner.SMART_BANNER) {
      // Fills the parent's width; 90 dp tall on tablets, 50 dp otherwise.
      int height = isTablet ? AppLovinSdkUtils.dpToPx(context, 90) : AppLovinSdkUtils.dpToPx(context, 50);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
              (FrameLayout.LayoutParams.MATCH_PARENT, height,
                      PluginUtils.getLayoutGravityForPositionCode(StaticConstant.positionBanner));
      bannerView.setLayoutParams(params);
    }
  }

  /**
   * @return String
   * <br/>
   * Retrieve the provider (To check the network in SDK)
   */
  @Override
  public String Provider() { return "MAX"; }

  /**
   * @return String
   * <br/>
   * Retrieve the placement (To check the placement in SDK)
   */
  @Override
  public String Placement() { return "BANNER"; }

  /**
   * @return boolean <br/>
   * Returns the boolean to check if Banner is loaded
   */
  @Override
  public boolean isReady() { return isLoaded; }

  /**
   * <br/>
   * Destroy the loaded banner <br/>
   * and clear all the objects
   */
  @Override
  public void destroy() {
    // The null check makes a repeat destroy a no-op. Clearing the field makes the next loadAd
    // rebuild and resize the view through init.
    if (bannerView != null) {
      bannerView.setVisibility(View.GONE);
      bannerView.destroy();
      bannerView = null;
    }
    isLoaded = false;
  }

  /**
   * @return View <br/>
   * Returns the banner ad view
   */
  @Override
  public View getBannerView() { return bannerView; }

  /** Override onDestroy, onResume & onPause for Banner Ads */
  @Override
  public void onDestroy() { }

  @Override
  public void onResume() { }

  @Override
  public void onPause() { }

  /**
   * Load the Banner Ads
   * @param context Activity Context of current activity
   */
  @Override
  public void loadAd(Context context) {

    // Cleared first so isReady reports false while a load is in flight or skipped.
    isLoaded = false;

    // Returns silently without calling mLoadListener when the SDK was never initialised.
    if (!MaxInit.isInited) {
      return;
    }

    // Layout is computed only when the view is created, so typeBanner changes apply only after
    // destroy.
    if (bannerView == null) {
      init(context);
    }

    bannerView.setListener(new MaxAdViewAdListener() {
      @Override
      public void onAdExpanded(MaxAd ad) {
      }

      @Override
      public void onAdCollapsed(MaxAd ad) {
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
        // Set before notifying, so the load listener already sees isReady as true.
        isLoaded = true;
        timeoutHandler.removeMessages(MESSAGE_TAG);
        mLoadListener.onAdLoaded();
      }

      @Override
      public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // A failure is reported only while the timeout message is still pending. Once the timeout
        // has fired, a late failure is dropped so the load is not reported twice.
        if (timeoutHandler.hasMessages(MESSAGE_TAG)) {
          timeoutHandler.removeMessages(MESSAGE_TAG);
          mLoadListener.onAdFail("errorCode: " + error.getMessage());
        }
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
        mBannerListener.onBannerAdShow();
      }

      @Override
      public void onAdHidden(MaxAd ad) {
        mBannerListener.onBannerAdClose();
      }

      @Override
      public void onAdClicked(MaxAd ad) {
        mBannerListener.onBannerAdClicked();
      }
    });

    bannerView.loadAd();

  }

}
