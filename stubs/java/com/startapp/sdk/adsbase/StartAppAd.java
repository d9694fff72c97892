// Stand-in for the StartApp SDK, not the SDK.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

/**
 * A load succeeds when StartAppSDK.init was given a non-empty app id.
 */
public class StartAppAd extends Ad {
    private AdMode adMode;
    private boolean ready;
    private VideoListener videoListener;

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        this.adMode = adMode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty()) {
                ready = true;
                listener.onReceiveAd(this);
            } else {
                errorMessage = "App id is empty";
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!ready) {
            errorMessage = "Ad is not loaded";
            handler.post(() -> listener.adNotDisplayed(this));
            return;
        }
        ready = false;
        handler.post(() -> listener.adDisplayed(this));
        final VideoListener video = videoListener;
        if (adMode == AdMode.REWARDED_VIDEO && video != null) {
            handler.post(video::onVideoCompleted);
        }
        handler.post(() -> listener.adHidden(this));
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
