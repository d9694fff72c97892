/*
 * Loads one house video ad and shows it in a full-screen video activity. loadAd clears all state
 * and takes the ad from InitCustomAds. setUp then chooses an orientation and starts three
 * ChacheDownloaderCustom downloads: the video, an icon and a banner image. Their callbacks fill
 * the path fields and report to the H_AdLoadListener. show registers this object in the
 * SharedMethodVideo slot and starts the landscape or portrait activity, passing the cached paths
 * as extras. That activity sends events back as strings through setSharedData, which forwards them
 * to the H_RewardEventListener.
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
import com.brarelix.house.ads.model.VideoCustom;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.reward.H_RewardEventListener;

import timber.log.Timber;

public class HouseVideo implements SharedHouseInterCallback {

    /**
     * True only after the video download succeeds with no image failure before it. An image
     * failure, a successful show or an ON_SHOW event clears it again.
     */
    private boolean isAdLoaded;
    /**
     * Set by either image download failure and cleared only by loadAd. It stops a later video
     * success from reporting the ad as loaded.
     */
    private boolean isLoadFailed;
    private Context mContext;

    /**
     * Local paths returned by the downloaders. Each stays null until its own download succeeds,
     * and loadAd resets all three.
     */
    private String videoPath;
    private String imagePathIcon = null;
    private String imagePathBanner = null;
    private String packageName;
    private H_AdLoadListener loadListener;
    private H_RewardEventListener eventListener;
    private VideoCustom videoCustom = null;
    /**
     * Only Configuration.ORIENTATION_LANDSCAPE selects the landscape branch; every other value
     * uses the portrait assets and activity.
     */
    private int orientation;

    /**
     * The context is used to start the activity in show. When it is an AppCompatActivity, the
     * opening animation is also suppressed.
     */
    public HouseVideo(Context context) {
        mContext = context;
        isAdLoaded = false;
        orientation = StaticConstant.orientation;
    }

    /**
     * Extras Extra1 to Extra8 are filled, with Extra6 skipped. The target is always the landscape
     * class, and show swaps it for the portrait class when needed. videoCustom must be non-null
     * here because its description and title are read.
     */
    private Intent buildIntent(boolean isReward) {
        Intent intent = new Intent(mContext, VideoActivityLandscape.class);
        intent.putExtra("Extra1",packageName);
        intent.putExtra("Extra2",videoPath);
        intent.putExtra("Extra3", videoCustom.getDesc());
        intent.putExtra("Extra4",imagePathIcon);
        intent.putExtra("Extra5",videoCustom.getTitle());
        intent.putExtra("Extra7",imagePathBanner);
        intent.putExtra("Extra8",isReward);
        // REORDER_TO_FRONT brings an instance of the activity that is already in the task to the
        // front instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }


    /**
     * The ad's own orientation replaces the default only when it is below 3. A value of 2
     * (ORIENTATION_LANDSCAPE) takes the landscape branch. A value of 1 or 0 takes the portrait
     * branch. A value of 3 or more keeps StaticConstant.orientation.
     */
    private void setUp() {
        packageName = videoCustom.getCom();
        if(videoCustom.getOrientation() < 3) orientation = videoCustom.getOrientation();

        // Landscape uses getVideoL and getImgUrlL for the banner; both branches use getImgUrl for
        // the icon.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // If the video URL is null or empty, no download starts and the load fails.
            if (videoCustom.getVideoL() != null && !videoCustom.getVideoL().isEmpty()) {
                // All three downloads start together and may finish in any order. onAdLoaded
                // depends on the video and on no image having failed before it, so show() also
                // checks both image paths.
                new ChacheDownloaderCustom(mContext, videoCustom.getVideoL(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        // A video failure reports onAdFail but does not set isLoadFailed, so
                        // isAdLoaded simply stays false.
                        if (loadListener != null) loadListener.onAdFail("failed");
                    }

                    @Override
                    public void onPrepared(String url) {
                        Timber.d("Video Loader Prepared");
                        // The path is stored even when the load has already failed, so a later
                        // loadAd must clear it.
                        videoPath = url;
                        // An image that already failed has failed this load.
                        if (isLoadFailed) return;
                        isAdLoaded = true;
                        if (loadListener != null) loadListener.onAdLoaded();

                    }
                });
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        // An image failure clears isAdLoaded even if the video already succeeded.
                        // One load can therefore report onAdLoaded and then onAdFail.
                        if (loadListener != null) loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        isLoadFailed = true;
                        Timber.i("Bitmap Not Loaded");
                    }

                    @Override
                    public void onPrepared(String imgURL) {
                        imagePathIcon = imgURL;
                    }
                });
                // The banner image comes from the landscape-specific URL and fills
                // imagePathBanner, which show requires.
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrlL(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        if (loadListener != null) loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        isLoadFailed = true;
                        Timber.i("Bitmap Not Loaded");
                    }

                    @Override
                    public void onPrepared(String imgURL) {
                        imagePathBanner = imgURL;
                    }
                });
            } else if (loadListener != null) loadListener.onAdFail("failed");
        }
        else{
            // Portrait mirrors the landscape branch, using getVideoP and getImgUrlP. All three
            // downloads run at once here as well.
            if (videoCustom.getVideoP() != null && !videoCustom.getVideoP().isEmpty()) {
                new ChacheDownloaderCustom(mContext, videoCustom.getVideoP(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        if (loadListener != null) loadListener.onAdFail("failed");
                    }

                    @Override
                    public void onPrepared(String url) {
                        Timber.d("Video Loader Prepared");
                        videoPath = url;
                        // An image that already failed has failed this load.
                        if (isLoadFailed) return;
                        isAdLoaded = true;
                        if (loadListener != null) loadListener.onAdLoaded();

                    }
                });
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        if (loadListener != null) loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        isLoadFailed = true;
                        Timber.i("Bitmap Not Loaded");
                    }

                    @Override
                    public void onPrepared(String imgURL) {
                        imagePathIcon = imgURL;
                    }
                });
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrlP(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        if (loadListener != null) loadListener.onAdFail("Failed Load Ads");
                        isAdLoaded = false;
                        isLoadFailed = true;
                        Timber.i("Bitmap Not Loaded");
                    }

                    @Override
                    public void onPrepared(String imgURL) {
                        imagePathBanner = imgURL;
                    }
                });
            } else if (loadListener != null) loadListener.onAdFail("failed");
        }


    }


    /**
     * A true result does not mean both images are cached, because an image may still be
     * downloading. show checks all three paths for that reason.
     */
    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * Each load starts unloaded, with the default orientation and no cached paths from an earlier
     * load.
     */
    public void loadAd() {
        isAdLoaded = false;
        isLoadFailed = false;
        videoPath = imagePathIcon = imagePathBanner = null;
        orientation = StaticConstant.orientation;
        // A fresh ad is read on every load. When there is none, onAdFail fires synchronously, so a
        // listener must be set before this call to hear it.
        videoCustom = InitCustomAds.getVideoCustom();
        if(videoCustom!=null){
            setUp();
        }else{
            if (loadListener != null) loadListener.onAdFail("failed");
        }
    }

    /**
     * Pending download callbacks null-check loadListener, so after this they report nothing.
     */
    public void release() {
        eventListener = null;
        loadListener = null;
        videoCustom = null;
        mContext = null;
    }

    public void setAdEventListener(H_RewardEventListener adEventListener) {
        eventListener = adEventListener;
    }

    public void setAdLoadListener(H_AdLoadListener adLoadListener) {
        loadListener = adLoadListener;
    }

    /**
     * Events arrive as plain strings. A null value is ignored, and an unknown string is only
     * logged.
     */
    @Override
    public void setSharedData(String data) {
        if(data == null) return;
        Timber.d(data);

        if (data.equals("ON_SHOW")) {
            // Clearing the flag on ON_SHOW means the same loaded ad cannot be shown twice; a new
            // loadAd is needed.
            isAdLoaded = false;
            if (eventListener != null) eventListener.onRewardAdShow();
        }

        if (data.equals("ON_CLOSE")) {
            if (eventListener != null) eventListener.onRewardAdClosed();
        }

        if (data.equals("ON_REWARD")) {
            if (eventListener != null) eventListener.onReward();
        }
    }


    /**
     * Returns silently, with no callback, unless the ad is loaded and the video, banner and icon
     * paths are all set.
     */
    public void show(boolean isReward) {
        Timber.d("House Ads Inter Show");
        if (isAdLoaded && videoPath != null && imagePathBanner != null && imagePathIcon != null){
            Timber.d("House Ads Video Show"+orientation);
            // Both orientations register the same way; portrait starts VideoActivityPotrait.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                // setContext ignores this call while another HouseVideo still holds the slot. In
                // that case the activity receives that earlier object instead.
                SharedMethodVideo.getInstance().setContext(this);
                mContext.startActivity(buildIntent(isReward));
                // overridePendingTransition is available only on an activity, so a non-activity
                // context keeps the default transition.
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                }
                // The flag is cleared as soon as the activity starts, so a second show before a
                // new load does nothing.
                isAdLoaded = false;
            }else{
                SharedMethodVideo.getInstance().setContext(this);
                mContext.startActivity(buildIntent(isReward).setClass(mContext, VideoActivityPotrait.class));
                if (mContext instanceof AppCompatActivity) {
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                }
                isAdLoaded = false;
            }
        }
    }
}
