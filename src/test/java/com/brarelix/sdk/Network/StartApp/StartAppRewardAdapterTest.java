/*
 * Checks that a click on a StartApp rewarded ad reaches the reward listener as a click and as
 * nothing else. A shadow of StartAppAd keeps the display listener from showAd instead of showing
 * the ad. After a load and a looper idle, the test fires adClicked on that listener, and the
 * events list must then read loaded, clicked.
 */
package com.brarelix.sdk.Network.StartApp;

import android.app.Activity;

import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.reward.H_RewardEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartAppRewardAdapterTest.ShadowStartAppAd.class, instrumentedPackages = "com.startapp.sdk")
public class StartAppRewardAdapterTest {

    /** Keeps the display listener the adapter hands to the ad, so the test can click. */
    @Implements(StartAppAd.class)
    public static class ShadowStartAppAd {
        /**
         * Static so the test method can reach it after showAd; it holds whichever listener the
         * last showAd passed.
         */
        static AdDisplayListener display;

        @Implementation
        protected void showAd(AdDisplayListener listener) {
            // Nothing is displayed and no display callback fires, so shown is not expected among
            // the events.
            display = listener;
        }
    }

    @Test
    public void aClickIsReportedAsAClick() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        StaticConstant.StartApp_ID = "200000001";
        StartAppInit.InitStartappAd(game);
        List<String> events = new ArrayList<>();
        StartAppRewardAdapter adapter = new StartAppRewardAdapter();
        adapter.load(game, new H_AdLoadListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFail(String message) { events.add("fail"); }
        }, new H_RewardEventListener() {
            public void onReward() { }
            public void onRewardAdClicked() { events.add("clicked"); }
            public void onRewardAdClosed() { }
            public void onRewardAdPlayEnd() { }
            public void onRewardAdPlayFailed(String message) { }
            public void onRewardAdPlayStart() { }
            public void onRewardAdShow() { events.add("shown"); }
        });
        // Idling delivers the posted load result before showAd is called.
        shadowOf(getMainLooper()).idle();
        adapter.showAd(game);
        // The ad argument is null, so the click path must not depend on it; this click is the only
        // event expected after loaded.
        ShadowStartAppAd.display.adClicked(null);
        assertEquals(List.of("loaded", "clicked"), events);
    }
}
