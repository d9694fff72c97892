/*
 * Loads and shows a full-screen house interstitial. loadAd takes the current InterstitialCustom
 * from InitCustomAds, and setUp picks an orientation, then downloads an icon and a main image to
 * cached file paths through ChacheDownloaderCustom. Once both paths are present, show() starts a
 * landscape or portrait activity with them and the ad text as extras, after handing this object to
 * the SharedMethode singleton. Lifecycle strings that arrive through setSharedData become the
 * event listener's show, close and click callbacks.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.Helper.ChacheDownloaderCustom;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;
import com.brarelix.house.ads.model.InterstitialCustom;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialEventListener;

import timber.log.Timber;

public class HouseInterstitial implements SharedHouseInterCallback {
    private InterstitialCustom interstitialCustom = null;
    private Context mContext;

    private String packageName;

    /**
     * Overwritten from StaticConstant.orientation by each loadAd, and possibly by the ad's own
     * value in setUp.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Local file paths from the two downloads. They stay null until the matching onPrepared runs,
     * and loadAd clears them; show() needs both to be non-null.
     */
    private String imagePathIcon = null;
    private String imagePathBanner = null;

    private H_AdLoadListener loadListener;

    private boolean isAdLoaded;
    /**
     * Set only by the icon download's error and cleared by loadAd. It stops a later main-image
     * success from reporting the ad as loaded.
     */
    private boolean isLoadFailed;

    private H_InterstitialEventListener eventListener;

    public HouseInterstitial(Context context) {
        mContext = context;
        isAdLoaded = false;
        Timber.d("Create House Ads Inter");
    }

    /**
     * Starts two downloads that finish independently: the icon from getImgUrl and the main image
     * for the chosen orientation. Only the main image sets isAdLoaded and fires onAdLoaded, unless
     * the icon already failed, so show() still checks both paths.
     */
    private void setUp() {
        if (interstitialCustom == null) {
            return;
        }
        // Values 0 to 2 replace the orientation from loadAd. For example, 2
        // (ORIENTATION_LANDSCAPE) takes the landscape branch, while 3 or higher keeps the
        // StaticConstant value.
        if (interstitialCustom.getOrientation() < 3) {
            orientation = interstitialCustom.getOrientation();
        }

        // The landscape branch needs a non-blank getImgUrlL, but the portrait branch below checks
        // only that getImgUrlP is non-null.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (interstitialCustom.getImgUrlL() != null && !interstitialCustom.getImgUrlL().trim().isEmpty()) {
                // Icon success only stores the path and never signals loaded. If it finishes after
                // the main image, show() can run, and before that show() returns silently.
                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onPrepared(String imagePathIcon) {
                        Timber.i("Bitmap Loaded %s", imagePathIcon);
                        HouseInterstitial.this.imagePathIcon = imagePathIcon;
                    }

                    @Override
                    public void onError() {
                        if (loadListener != null)
                            loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        isLoadFailed = true;
                        Timber.i("Bitmap Not Loaded");
                    }
                });

                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrlL(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onPrepared(String imagePathBanner) {
                        Timber.i("Bitmap Loaded %s", imagePathBanner);
                        HouseInterstitial.this.imagePathBanner = imagePathBanner;
                        // This guard covers only an icon failure that came first. An icon failure
                        // arriving later clears isAdLoaded after onAdLoaded has already fired.
                        if (isLoadFailed) return;
                        isAdLoaded = true;
                        if (loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onError() {
                        // A main-image error does not set isLoadFailed. If both downloads fail,
                        // onAdFail is called twice.
                        if (loadListener != null)
                            loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        Timber.i("Bitmap Not Loaded");
                    }
                });
            } else if (loadListener != null) loadListener.onAdFail("Failed Load Ads");
        } else {
            // Portrait path, taken for every orientation other than landscape, including 0.
            if (interstitialCustom.getImgUrlP() != null) {
                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onPrepared(String imagePathIcon) {

                        Timber.i("Bitmap Loaded %s", imagePathIcon);
                        HouseInterstitial.this.imagePathIcon = imagePathIcon;

                    }

                    @Override
                    public void onError() {
                        if (loadListener != null)
                            loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        isLoadFailed = true;
                        Timber.i("Bitmap Not Loaded");
                    }
                });

                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrlP(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onPrepared(String imagePathBanner) {
                        Timber.i("Bitmap Loaded %s", imagePathBanner);
                        HouseInterstitial.this.imagePathBanner = imagePathBanner;
                        if (isLoadFailed) return;
                        isAdLoaded = true;
                        if (loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onError() {
                        if (loadListener != null)
                            loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        Timber.i("Bitmap Not Loaded");
                    }
                });
            } else if (loadListener != null) loadListener.onAdFail("Failed Load Ads");
        }
        // Assigned after both downloads are started, so it does not depend on either one
        // succeeding.
        packageName = interstitialCustom.getCom();
    }

    public void SetEventListener(H_InterstitialEventListener eventListenerRef) {
        this.eventListener = eventListenerRef;
    }

    public void SetLoadListener(H_AdLoadListener loadListenerRef) {
        this.loadListener = loadListenerRef;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * The flags and paths are cleared before setUp starts new downloads, so results from this load
     * are not mixed with values from the previous one.
     */
    public void loadAd() {
        orientation = StaticConstant.orientation;
        isAdLoaded = false;
        isLoadFailed = false;
        imagePathIcon = imagePathBanner = null;

        interstitialCustom = InitCustomAds.getInterCustom();

        if (interstitialCustom != null) {
            Timber.i("SetUp jalan Inter House");
            setUp();
        } else {
            if (loadListener != null)
                loadListener.onAdFail("Failed Load Ads");
        }
    }

    /**
     * Drops the listeners, ad data and context, but leaves isAdLoaded and the image paths as they
     * are.
     */
    public void release() {
        eventListener = null;
        loadListener = null;
        interstitialCustom = null;
        mContext = null;
    }


    /**
     * Each string is compared separately and at most one can match. Unknown strings are only
     * logged.
     */
    @Override
    public void setSharedData(String data) {
        if (data != null) {
            Timber.d(data);

            if (data.equals("ON_SHOW")) {
                // Showing consumes the ad, so a second show() does nothing until loadAd completes
                // again.
                isAdLoaded = false;
                if (eventListener != null)
                    eventListener.onInterstitialAdShow();
            }
            if (data.equals("ON_CLOSE")) {
                if (eventListener != null)
                    eventListener.onInterstitialAdClose();
            }
            if (data.equals("ON_CLICK")) {
                if (eventListener != null)
                    eventListener.onInterstitialAdClicked();
            }

        }
    }

    /**
     * Returns silently unless isAdLoaded is true and both image paths are set.
     */
    public void show() {

        Timber.d("House Ads Inter Show");
        if (isAdLoaded) {
            if (imagePathBanner == null || imagePathIcon == null)
                return;

            Timber.d("House Ads Inter Show%s", orientation);

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // This instance is handed to the singleton before the activity starts, so it is in
                // place by the time the activity runs.
                SharedMethode.getInstance().setContext(this);
                Intent iklan = new Intent(mContext, InterstitialActivityLandscape.class);
                iklan.putExtra("Extra1", packageName);
                iklan.putExtra("Extra2", imagePathBanner);
                iklan.putExtra("Extra3", interstitialCustom.getDesc());
                iklan.putExtra("Extra4", imagePathIcon);
                iklan.putExtra("Extra5", interstitialCustom.getTitle());
                // REORDER_TO_FRONT brings an existing instance of this activity to the front
                // instead of stacking a new one.
                iklan.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                mContext.startActivity(iklan);

                // Turns off the transition animation, but only when the context is an
                // AppCompatActivity.
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                }
                // Cleared right after launch, so repeated show() calls cannot open a second
                // activity from the same load.
                isAdLoaded = false;
            } else {
                SharedMethode.getInstance().setContext(this);
                Intent iklan = new Intent(mContext, InterstitialActivityPotrait.class);
                iklan.putExtra("Extra1", packageName);
                iklan.putExtra("Extra2", imagePathBanner);
                iklan.putExtra("Extra3", interstitialCustom.getDesc());
                iklan.putExtra("Extra4", imagePathIcon);
                iklan.putExtra("Extra5", interstitialCustom.getTitle());
                iklan.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                mContext.startActivity(iklan);
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                }
                isAdLoaded = false;
            }
        }
    }
}
