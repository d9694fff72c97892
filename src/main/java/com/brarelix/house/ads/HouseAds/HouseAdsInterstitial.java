/*
 * Loads a house interstitial's two images into a local cache and starts a full-screen activity to
 * show them. loadAd takes the config from InitCustomAds. setUp picks the orientation, then starts
 * two ChacheDownloaderCustom downloads: an icon from getImgUrl and a main image from the landscape
 * or portrait URL. Only a successful main-image download marks the ad loaded and calls onAdLoaded,
 * while a failure of either download calls onAdLoadFailed. show needs the loaded flag and both
 * cached paths. It registers this instance with SharedMethode and starts the matching activity
 * with the paths and texts as extras. setSharedData turns the ON_SHOW and ON_CLOSE messages into
 * listener calls.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.Helper.ChacheDownloaderCustom;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;
import com.brarelix.house.ads.model.InterstitialCustom;

import timber.log.Timber;

public class HouseAdsInterstitial implements SharedHouseInterCallback {
    private Context mContext;
    private AdListener mAdListener;
    private InterstitialCustom interstitialCustom = null;
    private boolean isAdLoaded;
    /**
     * A value of 2 selects the landscape activity, and any other value selects portrait. The
     * constructor replaces the default with StaticConstant.orientation.
     */
    private int orientation = 1;
    private String packageName;
    /**
     * These are cached file paths filled in by the download callbacks. show runs only when both
     * are non-null.
     */
    private String imagePathIcon = null;
    private String imagePathBanner = null;

    public HouseAdsInterstitial(Context context) {
        mContext = context;
        mAdListener = null;
        isAdLoaded = false;
        orientation = StaticConstant.orientation;
        Timber.d("Create House Ads Inter");
    }

    private void setUp() {
        // Any config value below 3 replaces the current orientation. For example, 2 gives
        // landscape and 5 keeps whatever orientation was already set, which may come from an
        // earlier load.
        if (interstitialCustom.getOrientation() < 3) {
            orientation = interstitialCustom.getOrientation();
        }
        if (orientation == 2) {
            // When the landscape URL is blank, no download starts and no listener is called, so
            // the ad stays unloaded.
            if (interstitialCustom.getImgUrlL() != null && !interstitialCustom.getImgUrlL().trim().isEmpty()) {
                // The icon result only stores a path and never sets the loaded flag. If the icon
                // finishes after the main image, show keeps refusing until it arrives.
                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    public void onError() {
                        if (mAdListener != null) {
                            mAdListener.onAdLoadFailed("Failed Load Ads");
                        }
                        isAdLoaded = false;
                        Timber.i("Bitmap Not Loaded");
                    }

                    public void onPrepared(String imgPath) {
                        Timber.i("Bitmap Loaded %s", imgPath);
                        imagePathIcon = imgPath;

                    }
                });
                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrlL(), new ChacheDownloaderCustom.Listener() {
                    public void onError() {
                        if (mAdListener != null) {
                            mAdListener.onAdLoadFailed("Failed Load Ads");
                        }
                        isAdLoaded = false;
                        Timber.i("Bitmap Not Loaded");
                    }

                    public void onPrepared(String imgPath) {
                        Timber.i("Bitmap Loaded %s", imgPath);

                        // The listener is called before isAdLoaded and imagePathBanner are set, so
                        // a show call made from inside onAdLoaded sees the ad as not loaded.
                        if (mAdListener != null) {
                            mAdListener.onAdLoaded();
                        }
                        isAdLoaded = true;
                        imagePathBanner = imgPath;
                    }
                });

            }
        } else {
            // This mirrors the landscape branch, using the portrait URL for the main image.
            if (interstitialCustom.getImgUrlP() != null && !interstitialCustom.getImgUrlP().trim().equals("")) {
                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    public void onError() {
                        if (mAdListener != null) {
                            mAdListener.onAdLoadFailed("Failed Load Ads");
                        }
                        isAdLoaded = false;
                        Timber.i("Bitmap Not Loaded");

                    }

                    public void onPrepared(String imgPath) {
                        Timber.i("Bitmap Loaded %s", imgPath);

                        imagePathIcon = imgPath;
                    }
                });

                new ChacheDownloaderCustom(mContext, interstitialCustom.getImgUrlP(), new ChacheDownloaderCustom.Listener() {
                    public void onError() {
                        if (mAdListener != null) {
                            mAdListener.onAdLoadFailed("Failed Load Ads");
                        }
                        isAdLoaded = false;

                        Timber.i("Bitmap Not Loaded");
                    }

                    public void onPrepared(String imgPath) {
                        Timber.i("Bitmap Loaded %s", imgPath);

                        if (mAdListener != null) {
                            mAdListener.onAdLoaded();
                        }
                        isAdLoaded = true;
                        imagePathBanner = imgPath;
                    }
                });

            }
        }
        // The package name is stored whether or not any download was started.
        packageName = interstitialCustom.getCom();
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void loadAd() {
        // Reset so show waits for this load and its own icon. A null config leaves the ad
        // unloaded without any listener call.
        isAdLoaded = false;
        imagePathIcon = null;
        interstitialCustom = InitCustomAds.getInterCustom();
        if (interstitialCustom != null) {
            Timber.i("SetUp jalan Inter House");
            setUp();
        }
    }

    public void release() {
        mAdListener = null;
        interstitialCustom = null;
        // After release, mContext is null and is never set again, so this instance cannot load or
        // show.
        mContext = null;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void setSharedData(String message) {
        if (message != null) {
            Timber.d(message);
            if (message.equals("ON_SHOW")) {
                // Clearing the flag on ON_SHOW means the same ad cannot be shown again until the
                // next load.
                isAdLoaded = false;
                if (mAdListener != null) {
                    mAdListener.onAdShown();
                }
            }
            if (message.equals("ON_CLOSE")) {
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        }
    }

    public void show() {
        Timber.d("House Ads Inter Show " + imagePathBanner + " " + imagePathIcon);
        // If the ad is not ready, show does nothing and calls no listener.
        if (isAdLoaded && imagePathBanner != null && imagePathIcon != null) {

            Timber.d("House Ads Inter Show %s", orientation);
            if (orientation == 2) {
                // This instance is registered as the SharedHouseInterCallback before the activity
                // starts.
                SharedMethode.getInstance().setContext(this);

                Intent intent = new Intent(mContext, InterstitialActivityLandscape.class);
                // The extras are Extra1 for the package, Extra2 for the main image path, Extra3
                // for the description, Extra4 for the icon path and Extra5 for the title. The
                // portrait branch uses the same keys.
                intent.putExtra("Extra1", packageName);
                intent.putExtra("Extra2", imagePathBanner);
                intent.putExtra("Extra3", interstitialCustom.getDesc());
                intent.putExtra("Extra4", imagePathIcon);
                intent.putExtra("Extra5", interstitialCustom.getTitle());
                // REORDER_TO_FRONT brings an existing instance of the activity to the front
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
                // The launch animation is turned off only when the context is an
                // AppCompatActivity.
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                }
                // Clearing the flag right after launch means a second show call does nothing until
                // loadAd succeeds again.
                isAdLoaded = false;
            } else {
                SharedMethode.getInstance().setContext(this);

                Intent intent = new Intent(mContext, InterstitialActivityPotrait.class);
                intent.putExtra("Extra1", packageName);
                intent.putExtra("Extra2", imagePathBanner);
                intent.putExtra("Extra3", interstitialCustom.getDesc());
                intent.putExtra("Extra4", imagePathIcon);
                intent.putExtra("Extra5", interstitialCustom.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                }
                isAdLoaded = false;
            }
        }
    }

}
