/*
 * Loads and shows a full-screen video ad for a promoted app. loadAd takes a random video entry
 * from InitCustomAds, and setUp then starts three cache downloads: the video, an icon and a banner
 * image, with the set chosen by orientation. Their callbacks fill the file-path fields and report
 * success or failure to the AdListener. show starts the landscape or portrait video activity only
 * when the ad is flagged loaded and all three paths are set. It registers this object with
 * SharedMethodVideo so the activity can send ON_SHOW and ON_CLOSE back through setSharedData.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.Helper.ChacheDownloaderCustom;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;
import com.brarelix.house.ads.model.VideoCustom;

import timber.log.Timber;

public class HouseAdsVideo implements SharedHouseInterCallback {

    private Context mContext;
    private String packageName, videoPath;
    private String imagePathIcon = null, imagePathBanner = null;
    private VideoCustom videoCustom = null;
    private AdListener mAdListener;
    /**
     * 2 selects the landscape activity in show. Any other value selects the portrait one.
     */
    private int orientation = 1;
    /**
     * Only the video download's onPrepared sets this true. A new loadAd, a video download error,
     * ON_SHOW and a successful show all clear it.
     */
    private boolean isAdLoaded;

    public HouseAdsVideo(Context mContext) {
        this.mContext = mContext;
        this.mAdListener = null;
        this.isAdLoaded = false;
    }

    private void setUp() {

        // Passed to the activity as Extra1.
        packageName = videoCustom.getCom();

        // Only the ad's values 1 and 2 replace the game orientation taken in loadAd. A value of 3
        // means both videos exist, so the game orientation stands. For example, with the game at 2
        // and the ad at 3, orientation stays 2 and the landscape video is used. With the ad at 1
        // it becomes 1 and the portrait video is used.
        if (videoCustom.getOrientation() < 3) orientation = videoCustom.getOrientation();

        if (orientation == 2) {

            // With no landscape video URL, nothing is downloaded and no listener callback fires,
            // so the ad simply stays unloaded.
            if (videoCustom.getVideoL() != null && !videoCustom.getVideoL().isEmpty()) {
                // Only this download decides isAdLoaded. The two image downloads run alongside it
                // and may finish later, which is why show also checks both image paths.
                new ChacheDownloaderCustom(mContext, videoCustom.getVideoL(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        Timber.d("Video Loader Error");
                        // Each failing download reports its own failure, so one load can call
                        // onAdLoadFailed up to three times.
                        if (mAdListener != null) mAdListener.onAdLoadFailed("failed");
                        isAdLoaded = false;
                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        Timber.d("Video Loader Prepared");
                        isAdLoaded = true;
                        if (mAdListener != null) mAdListener.onAdLoaded();
                        // The path is stored after the listener is told. A show called from inside
                        // onAdLoaded therefore does not see this download's path yet.
                        videoPath = mFilePath;
                    }
                });
                // The icon comes from imgUrl in both orientations. An error here leaves isAdLoaded
                // unchanged, but show still refuses to run because imagePathIcon stays null.
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        Timber.d("Video Loader Error");
                        if (mAdListener != null) mAdListener.onAdLoadFailed("failed");
                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        imagePathIcon = mFilePath;
                    }
                });
                // The landscape banner image comes from imgUrlL.
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrlL(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        Timber.d("Video Loader Error");
                        if (mAdListener != null) mAdListener.onAdLoadFailed("failed");
                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        imagePathBanner = mFilePath;
                    }
                });
            }
        } else {


            // Same check as the landscape branch, with equals("") standing in for isEmpty.
            if (videoCustom.getVideoP() != null && !videoCustom.getVideoP().equals("")) {
                new ChacheDownloaderCustom(mContext, videoCustom.getVideoP(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        Timber.d("Video Loader Error");
                        if (mAdListener != null) mAdListener.onAdLoadFailed("failed");
                        isAdLoaded = false;
                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        Timber.d("Video Loader Prepared");
                        isAdLoaded = true;
                        if (mAdListener != null) mAdListener.onAdLoaded();
                        videoPath = mFilePath;
                    }
                });
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {

                        Timber.d("Video Loader Error");
                        if (mAdListener != null) mAdListener.onAdLoadFailed("failed");
                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        imagePathIcon = mFilePath;
                    }
                });
                // The portrait banner image comes from imgUrlP.
                new ChacheDownloaderCustom(mContext, videoCustom.getImgUrlP(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        Timber.d("Video Loader Error");
                        if (mAdListener != null) mAdListener.onAdLoadFailed("failed");

                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        imagePathBanner = mFilePath;
                    }
                });
            }
        }

    }

    /**
     * Reflects only the video download, not the icon or banner images.
     */
    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * Orientation is reset from the game's orientation on every load, before setUp may override it
     * from the ad.
     */
    public void loadAd() {
        orientation = StaticConstant.orientation;
        this.isAdLoaded = false;
        // The images of an earlier load must not show with this one.
        imagePathIcon = imagePathBanner = null;

        // A fresh random pick on each call, so successive loads can promote different apps. A null
        // pick skips setUp, and then no listener callback fires at all.
        this.videoCustom = InitCustomAds.getVideoCustom();

        if (this.videoCustom != null) setUp();
    }

    /**
     * Drops the listener, the entry and the context. Pending download callbacks still update the
     * path fields but no longer notify anyone.
     */
    public void release() {
        this.mAdListener = null;
        this.videoCustom = null;
        this.mContext = null;
    }

    public void setAdListener(AdListener mAdListener) {
        this.mAdListener = mAdListener;
    }

    /**
     * Receives messages from the video activity through the SharedMethodVideo registration made in
     * show. Messages other than the two handled ones are only logged.
     */
    @Override
    public void setSharedData(String message) {
        if (message != null) {
            Timber.d(message);
            if (message.equals("ON_SHOW")) {
                AnalisticController.SendAdsEvent("Inter","show","House");
                // Clearing the flag here stops the same download from being shown twice.
                this.isAdLoaded = false;
                if (mAdListener != null) mAdListener.onAdShown();
            }
            if (message.equals("ON_CLOSE")) {
                AnalisticController.SendAdsEvent("Inter","close","House");
                if (mAdListener != null) mAdListener.onAdClosed();
            }
        }
    }

    public void show(boolean useSound) {
        Timber.d("House Ads Inter Show");

        // All four must be present. For example, if the video is prepared but the banner download
        // failed, nothing happens and no callback fires.
        if (isAdLoaded && videoPath != null && imagePathBanner != null && imagePathIcon != null) {
            Timber.d("House Ads Video Show%s", orientation);
            if (orientation == 2) {
                // Registered before the activity starts so that it can report back to this
                // instance.
                SharedMethodVideo.getInstance().setContext(this);

                Intent intent = new Intent(mContext, VideoActivityLandscape.class);

                // The activity reads the same Extra keys by name. Extra6 is not set here.
                intent.putExtra("Extra1", packageName);
                intent.putExtra("Extra2", videoPath);
                intent.putExtra("Extra3", videoCustom.getDesc());
                intent.putExtra("Extra4", imagePathIcon);
                intent.putExtra("Extra5", videoCustom.getTitle());
                intent.putExtra("Extra7", imagePathBanner);
                intent.putExtra("Extra8", useSound);

                // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
                // The transition is suppressed only when the context is an AppCompatActivity.
                // Other contexts get the default animation.
                if (mContext instanceof AppCompatActivity)
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                // A second show needs a fresh loadAd.
                isAdLoaded = false;
            } else {
                SharedMethodVideo.getInstance().setContext(this);

                Intent intent = new Intent(mContext, VideoActivityPotrait.class);

                intent.putExtra("Extra1", packageName);
                intent.putExtra("Extra2", videoPath);
                intent.putExtra("Extra3", videoCustom.getDesc());
                intent.putExtra("Extra4", imagePathIcon);
                intent.putExtra("Extra5", videoCustom.getTitle());
                intent.putExtra("Extra7", imagePathBanner);
                intent.putExtra("Extra8", useSound);

                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
                if (mContext instanceof AppCompatActivity)
                    ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
                isAdLoaded = false;
            }
        }
    }


}
